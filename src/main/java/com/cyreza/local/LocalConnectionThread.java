/*
 * Reads the gateway's local event stream, a sequence of length-prefixed text frames, on its own
 * thread and turns value reports into saved property updates posted on the bus. The constructor
 * stores the stream and a reader over it in shared LOCAL state and builds the Z-Wave and P1
 * subscription URLs. run pulls one frame at a time. A whitespace-only payload triggers subscribe
 * for both protocols, and any other payload goes to a Parse task on the TASK thread pool. Parse
 * records subscription confirmations and hands value events to parseValue. The subscription flags
 * in LOCAL are set by subscribe or Parse and cleared when reading fails.
 */
package com.cyreza.local;

import android.content.Context;
import android.os.AsyncTask;

import com.cyreza.general.TASK;
import com.cyreza.general.events.LocalConnectionSuccessEvent;
import com.cyreza.lib.LOCAL;
import com.cyreza.lib.LOG;
import com.cyreza.lib.LibZWValue;
import com.cyreza.lib.conn.connections.Connect;
import com.cyreza.lib.conn.events.PropertyUpdateEvent;
import com.cyreza.lib.conn.events.TitleChangeEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.listeners.SimpleConnectionListener;
import com.cyreza.lib.models.DeviceModel;
import com.cyreza.lib.models.PropertyModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import kotlin.text.Charsets;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Class to handle thread to read from the local event stream of the gateway.
 * Parsed value updates are posted to the BUS.
 */
public class LocalConnectionThread implements Runnable {
    private Context context;
    private String zwave;
    private String p1;
    private String userID;

    private static final String SubscribeZwave = "SubscribeZwave";
    private static final String SubscribeP1 = "SubscribeP1";

    /**
     * Helpermethod to subscribe to a EventStream
     *
     * @param queryString the query for the EventStream
     * @param type        the subscription type, used to mark which protocol is subscribed
     */
    public void subscribe(String queryString, final String type) {
        // The type string serves both as the Connect tag and as the key that picks which LOCAL
        // flag to set. A type that matches neither constant sets no flag.
        Connect<String> connection = new Connect<>(context, String.class, type, new SimpleConnectionListener<String>() {
            @Override
            public void onConnectionFailed(int schedulerError, int methodType) {
                LOG.LOCAL("Failed to subscribed to " + type);
            }

            @Override
            public void onConnectionSuccess(String response) {
                LOG.LOCAL("Successfully subscribed to " + type);
                LOG.LOCAL(response);

                // Mark the protocol of this subscription as subscribed.
                switch (type) {
                    case SubscribeZwave:
                        LOCAL.zwaveSubscribed = true;
                        break;
                    case SubscribeP1:
                        LOCAL.p1Subscribed = true;
                        break;
                }

                // Local mode leaves its starting phase, and LocalConnectionSuccessEvent is posted,
                // only once LOCAL.isSubscribed() reports true. A reply that leaves it false only
                // sets its own flag.
                if (LOCAL.isSubscribed()) {
                    LOCAL.isStarting = false;
                    BusProvider.getInstance().post(new LocalConnectionSuccessEvent());
                }
            }
        });

        connection.setAuthenticated(false);
        connection.execute(context, queryString);

    }

    /**
     * Class creates an eventstream thread with the required URLS and subscriptions
     *
     * @param context          the application context
     * @param userId           the userID of the current user
     * @param InputStreamEvent the inputstream of the event
     */
    public LocalConnectionThread(Context context, String userId, InputStream InputStreamEvent) {
        LOG.LOCAL("STARTING LOCAL CONNECTION THREAD");
        LOCAL.inputStreamEvent = InputStreamEvent;
        // Only the application context is kept, so this long-running reader does not hold on to
        // the service or activity that created it.
        this.context = context.getApplicationContext();
        this.userID = userId;
        String url = LOCAL.getLocalServerAddress(context);

        try {
            // URLEncoder form-encodes a space as "+", so each "+" is rewritten to "%20" for use in
            // the query. A literal "+" has already become "%2B" and is untouched. For example, "a
            // b" becomes "a%20b".
            zwave = url + "/raw?request=" + URLEncoder.encode(LOCAL.getSubscriptionString(LOCAL.Protocol.ZWave), "UTF-8").replace("+", "%20");
            p1 = url + "/raw?request=" + URLEncoder.encode(LOCAL.getSubscriptionString(LOCAL.Protocol.P1), "UTF-8").replace("+", "%20");

            // The reader lives in LOCAL, so run keeps reading only while that shared field is
            // non-null.
            LOCAL.localBuffReader = new BufferedReader(new InputStreamReader(LOCAL.inputStreamEvent, Charsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            LOCAL.zwaveSubscribed = false;
            LOCAL.p1Subscribed = false;
            LOG.EXCEPTION(e);
        }
    }

    /**
     * Run thread for to read from the eventstream input stream
     */
    @Override
    public void run() {
        String[] dataSet;
        int ret;
        int length;
        int need;
        int have;
        char[] buffer = new char[2048];
        String eventLine;

        try {
            while (LOCAL.localBuffReader != null) {
                // Each frame starts with a decimal payload length followed by ";". Seven chars are
                // read first to get that prefix plus the start of the payload.
                ret = LOCAL.localBuffReader.read(buffer, 0, 7);
                if (ret > 0) {
                    dataSet = new String(buffer).split(";");
                    try {
                        need = Integer.parseInt(dataSet[0]);
                        length = dataSet[0].length();
                    } catch (NumberFormatException ne) {
                        // A prefix that is not a number drops the 7 chars already read, and the
                        // next read starts right after them.
                        continue;
                    }
                    have = 7 - length;
                    LOG.LOCAL("RET:    " + ret);
                    LOG.LOCAL("SIZE:   " + need);
                    LOG.LOCAL("LENGTH: " + length);
                    LOG.LOCAL("HAVE:   " + have);
                    // After a full 7-char read, end equals digits + need + 2: the length, the ";",
                    // the payload and one char after it. For "5;hello;", need is 5, length is 1
                    // and have is 6, so end = 7 + 5 - 6 + 2 = 8 and one more char is read.
                    int end = ret + need - have + 2;
                    if (end > buffer.length) {
                        buffer = Arrays.copyOf(buffer, end);
                    }
                    int total = ret;
                    while (total < end) {
                        int n = LOCAL.localBuffReader.read(buffer, total, end - total);
                        // End of stream in the middle of a frame ends the thread without touching
                        // the subscription flags.
                        if (n < 0) {
                            return;
                        }
                        total += n;
                    }
                    // The second ";"-separated field is the payload. A frame without one throws
                    // IndexOutOfBoundsException, which ends the thread and clears both
                    // subscription flags.
                    eventLine = new String(buffer, 0, total).split(";")[1];
                    LOG.LOCAL("Buffer: " + eventLine);
                    if (!eventLine.trim().isEmpty()) {
                        new Parse().executeOnExecutor(TASK.THREAD_POOL_EXECUTOR, eventLine);
                    } else {
                        // A whitespace-only payload posts the success event and requests both
                        // subscriptions, and reading then continues with the next frame.
                        BusProvider.getInstance().post(new LocalConnectionSuccessEvent());
                        subscribe(zwave, SubscribeZwave);
                        subscribe(p1, SubscribeP1);
                    }
                } else {
                    //No event!
                    return;
                }
            }
        } catch (IndexOutOfBoundsException e) {
            // Either failure leaves both protocols marked unsubscribed, so
            // LocalModeService.onStartCommand opens a new event stream the next time it is
            // started.
            LOCAL.zwaveSubscribed = false;
            LOCAL.p1Subscribed = false;
            LOG.EXCEPTION(e);
        } catch (IOException e) {
            LOCAL.zwaveSubscribed = false;
            LOCAL.p1Subscribed = false;
            LOG.EXCEPTION(e);
        }
    }

    /**
     * Runs off the reading thread, so a slow parse or save does not hold up the stream. A single
     * line may match both checks below.
     */
    private class Parse extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... eventLineP) {
            String eventLine = eventLineP[0];
            LOG.LOCAL_VERBOSE("eventline " + eventLine);
            if (eventLine.contains("subscription")) {
                LOCAL.isStarting = false;
                // Any subscription line containing "p1" counts as the P1 confirmation, and every
                // other one counts as Z-Wave.
                if (eventLine.contains("p1")) {
                    LOCAL.p1Subscribed = true;
                } else {
                    LOCAL.zwaveSubscribed = true;
                }
                BusProvider.getInstance().post(new TitleChangeEvent(true));
            }
            if (eventLine.contains("value")) {
                LOG.LOCAL_VERBOSE("EventLine::" + eventLine);
                parseValue(eventLine);
            }
            return null;
        }
    }

    /**
     * Parser to parse the events to get the value out of the event
     *
     * @param event    the event message from the eventstream
     */
    private void parseValue(String event) {
        String nodeID = "";
        String channel = "";
        String datatype = "";
        String param = "";
        String valueS = "";
        boolean xmlExc = false;
        LOG.LOCAL("ParseValue::" + event);
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            xpp.setInput(new StringReader(event));
            int eventype = xpp.getEventType();

            // Attributes of a later device or report tag overwrite earlier ones, so when one event
            // has several reports, the last one wins. For <device id="12"><report datatype="2"
            // channel="1" param="0" value="..."/></device> this gives node 12, datatype 2, channel
            // 1 and param 0.
            while (eventype != XmlPullParser.END_DOCUMENT) {

                if (eventype == XmlPullParser.START_TAG) {
                    if (xpp.getName().equals("device")) {
                        // Only the first id attribute of the tag is taken.
                        for (int i = 0; i < xpp.getAttributeCount(); i++) {
                            if (xpp.getAttributeName(i).equals("id")) {
                                nodeID = xpp.getAttributeValue(i);
                                break;
                            }
                        }

                    } else {

                        if (xpp.getName().equals("report")) {

                            for (int i = 0; i < xpp.getAttributeCount(); i++) {
                                switch (xpp.getAttributeName(i)) {
                                    case "datatype":
                                        datatype = xpp.getAttributeValue(i);
                                        break;
                                    case "value":
                                        valueS = xpp.getAttributeValue(i);
                                        break;
                                    case "channel":
                                        channel = xpp.getAttributeValue(i);
                                        break;
                                    case "param":
                                        param = xpp.getAttributeValue(i);
                                        break;
                                }
                            }

                        }
                    }
                }
                eventype = xpp.next();
            }
        } catch (XmlPullParserException | IOException e) {
            LOG.EXCEPTION(e);
            xmlExc = true;
        }
        // A malformed event is logged and dropped without any lookup.
        if (!xmlExc) {
            LOG.LOCAL("Value " + valueS);
            LOG.LOCAL("Datatype " + datatype);
            LOG.LOCAL("Param " + param);
            LOG.LOCAL("Channel " + channel);

            // Get Device based on the NodeID
            DeviceModel device = null;
            try {
                // A missing or non-numeric node id leaves device null, which ends in the "not
                // found" log.
                device = DeviceModel.getDeviceByNodeId(userID, Integer.parseInt(nodeID));
            } catch (NumberFormatException ne) {
                LOG.EXCEPTION(ne);
            }

            // Device found?
            if (device != null) {
                PropertyModel property = null;

                // A missing or non-numeric datatype, channel or param leaves property null, and
                // the event is logged as not found.
                try {
                    property = device.getProperty(Integer.parseInt(datatype),
                            Integer.parseInt(channel),
                            Integer.parseInt(param));
                } catch (NumberFormatException ignored) {
                }
                // Property found?
                if (property != null) {
                    LOG.LOCAL(device.toString());
                    LOG.LOCAL(property.toString());
                    // Property displayType!
                    if (PropertyModel.EXCLUDE_DISPLAY_TYPES.contains(property.displayType)) {
                        return;
                    }
                    String trueValue;
                    // Convert value
                    try {
                        // The raw report value is converted according to its datatype. If
                        // conversion throws, the property keeps its old value and nothing is
                        // posted.
                        trueValue = LibZWValue.parseValue(valueS, Integer.parseInt(datatype));

                    } catch (Exception pe) {
                        LOG.EXCEPTION(pe);
                        return;
                    }
                    LOG.LOCAL("TrueValue " + trueValue);
                    // The new value is saved before PropertyUpdateEvent is posted.
                    property.value = trueValue;
                    property.save();

                    // Raise change!
                    LOG.LOCAL("Update: " + property.name + " To: " + trueValue);
                    BusProvider.getInstance().post(new PropertyUpdateEvent(property));
                } else {
                    LOG.LOCAL("Property not found for Device '" + device.name + "'.");
                }
            } else {
                LOG.LOCAL("Device for Node_ID '" + nodeID + "' not found for user: " + userID);
            }
        }
    }

}
