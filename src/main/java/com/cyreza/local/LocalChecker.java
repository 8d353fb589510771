/*
 * Decides whether the current user's gateway can be reached on the local network and, if so,
 * switches the app into local mode through shared LOCAL state. Building a LocalChecker marks local
 * mode as starting, and its own run does nothing. The inner GetGatewaySerial task does the check.
 * It fetches the serial served at a given IP and compares it with the serial in the user's
 * GlobalModel. On a match it records the IP and serial in LOCAL and starts LocalModeService.
 */
package com.cyreza.local;

import android.content.Context;
import android.content.Intent;

import com.cyreza.lib.AccountGeneral;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.LOG;
import com.cyreza.lib.models.GlobalModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

import kotlin.text.Charsets;

public class LocalChecker implements Runnable {
    Context context;
    InetSocketAddress destAddress;
    InetSocketAddress srcAddress;
    DatagramPacket discoverPacket;

    public LocalChecker(Context context) {
        LOCAL.isStarting = true;
        this.context = context;
    }

    @Override
    public void run() {
    }

    class GetGatewaySerial implements Runnable {
        Context context;
        long userID;
        String ip;
        GlobalModel globalModel;
        String serialIpAddress;
        HttpURLConnection urlConnection;
        BufferedReader input;

        GetGatewaySerial(String ip, Context context) {
            LOG.LOCAL("getGatewaySerial");
            this.context = context;
            this.ip = ip;
            this.serialIpAddress = "http://" + ip + "/status/mygate/sn";
            // Requires a signed-in user. The model may be null, and run then treats any serial it
            // reads as a mismatch.
            this.userID = AccountGeneral.getCurrentUser(context).getId();
            globalModel = GlobalModel.getGlobalModel(userID);
            if (globalModel != null) {
                LOG.LOCAL("LOCAL CHECKER: " + globalModel.toString());
            }
        }

        @Override
        public void run() {
            try {
                URL url = new URL(serialIpAddress);

                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                input = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), Charsets.UTF_8));
                // Only the first response line counts as the serial. An empty body gives null and
                // leaves every LOCAL flag unchanged.
                String localSerial = input.readLine();

                if (localSerial != null) {
                    LOG.LOCAL("LOCAL CHECKER: localSerial: " + localSerial);
                    if (globalModel != null && localSerial.equals(globalModel.serial)) {
                        LOG.LOCAL("LOCAL CHECKER: localSerial: " + localSerial);
                        LOCAL.gatewayIsLocal = true;
                        LOCAL.setLocalGatewayIp(ip);
                        LOCAL.setLocalSerial(localSerial);
                        // The user ID goes in as a string extra, which
                        // LocalModeService.onStartCommand reads back into its static userID.
                        LOCAL.localService = new Intent(context, LocalModeService.class);
                        LOCAL.localService.putExtra("userID", String.valueOf(userID));
                        context.startService(LOCAL.localService);
                    } else {
                        LOCAL.gatewayIsLocal = false;
                    }
                }
            } catch (Exception e) {
                // Failures are only logged and leave LOCAL as it was. This includes an error
                // status, which makes getInputStream throw.
                LOG.EXCEPTION(e);
            } finally {
                // Runs after success or failure. The fields are nulled so that the next run starts
                // without stale handles.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                    urlConnection = null;
                }
                if (input != null) {
                    try {
                        input.close();
                        input = null;
                    } catch (IOException e) {
                        LOG.EXCEPTION(e);
                    }
                }
            }
        }
    }

}
