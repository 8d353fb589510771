package com.cyreza.lib;

import android.content.Context;
import android.content.Intent;

import com.cyreza.lib.conn.events.TitleChangeEvent;
import com.cyreza.lib.core.BusProvider;
import com.cyreza.lib.core.PREFERENCES;
import com.cyreza.lib.models.GlobalModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Main class to handle the local connection and actions with the local MyGate
 *
 */
public class    LOCAL {

    /**
     * Zero padding appended after the hex value in setValueString. The variant for values of three
     * or more digits is one zero shorter.
     */
    private static final String HEX_PADDING_TWO = "0000000000000000000000";
    private static final String HEX_PADDING_THREE = "000000000000000000000";
    //Path suffix used to send raw requests to the gateway in local mode
    public static final String RAW_REQUEST = "/raw?request=";

    //The local gateway ip address
    public static String localGatewayIp;
    //The serial number to verify we have a local device there
    public static String localSerial;
    //Whether the gateway is considered reachable locally
    public static boolean gatewayIsLocal = true;
    //local service
    public static Intent localService;

    //Indicates if the lib is trying to connect to local
    public static boolean isStarting = false;

    //Event stream of the local connection
    public static InputStream inputStreamEvent;
    //Reader of the local connection
    public static BufferedReader localBuffReader;
    /**
     * isSubscribed is true only when both flags are set.
     */
    public static boolean p1Subscribed;
    public static boolean zwaveSubscribed;

    public static Thread localConnThread;

    /**
     * Open to the public, you can use this wrapper yourself if you want to return to normal state in order to start
     * the local connection.
     */
    public static void reset() {
        // Only clears the not-local flag; the connection thread and streams are left as they are.
        gatewayIsLocal = true;
    }

    public static boolean isSubscribed() {
        return p1Subscribed && zwaveSubscribed;
    }

    /******************************/
    /** Local and global values **/
    /****************************/

    /**
     * Sets the found local ip address
     * @param localGatewayIp The local gateway address
     */
    public static void setLocalGatewayIp(String localGatewayIp) {
        LOCAL.localGatewayIp = localGatewayIp;
    }

    /**
     * This will always return the global ip address when possible, otherwise the locally found one.
     *
     * @param context The context
     * @return The best known local ip (global ip address value or local value)
     */
    public static String getLocalGatewayIp(Context context) {
        // The stored per-user address wins over the one found at runtime. Returns null if neither
        // is known.
        if (getGlobalGatewayIp(context) != null) {
            return getGlobalGatewayIp(context);
        } else if (localGatewayIp != null) {
            return localGatewayIp;
        }
        return null;
    }

    public static String getGlobalGatewayIp(Context context) {
        GlobalModel gatewayInfo = GlobalModel.getGlobalModel(AccountGeneral.getInstance(context).getCurrentUser().getId());
        return gatewayInfo != null ? gatewayInfo.local_ip : null;
    }

    /**
     * Sets the serial of the local station
     * @param localSerial The serial from the local station
     */
    public static void setLocalSerial(String localSerial) {
        LOCAL.localSerial = localSerial;
    }

    /**
     * Unlike the address, the serial found at runtime wins over the stored one.
     */
    public static String getLocalSerial(Context context) {
        if (localSerial != null) {
            return localSerial;
        }
        return getGlobalGatewaySerial(context);
    }

    public static String getGlobalGatewaySerial(Context context) {
        GlobalModel gatewayInfo = GlobalModel.getGlobalModel(AccountGeneral.getInstance(context).getCurrentUser().getId());
        return gatewayInfo != null ? gatewayInfo.serial : null;
    }

    /**
     * Returns the local gateway server address, used when calling {@link #createURL(String, Context) createURL}
     * @param context The context
     * @return The local gateway URL, prepended with http://
     */
    public static String getLocalServerAddress(Context context) {
        // Null when no address is known, which makes createURL and every request builder below
        // return null.
        return (getLocalGatewayIp(context) != null ? "http://" + getLocalGatewayIp(context) : null);
    }

    /*******************************/
    /** Local and global switches **/
    /*****************************/

    /**
     * The user's local mode setting preference
     * @param context The context
     * @return True if enabled
     */
    public static boolean localModePref(Context context) {
        return PREFERENCES.INSTANCE.getBoolean(context, "local_mode_preference", false);
    }

    /**
     * Equal to: gatewayIsLocal && gateway info of the current user exists && its serial matches the local serial
     * @param context The context
     * @return True if all is as above mentioned
     */
    public static boolean localModeAvailable(Context context) {
        return localModeAvailable(context, AccountGeneral.getInstance(context).getCurrentUser().getId());
    }

    /**
     * Equal to: gatewayIsLocal && gateway info of the user exists && its serial matches the local serial
     * @param context The context
     * @param userId Userid to use for the lookup
     * @return True if all as above mentioned
     */
    public static boolean localModeAvailable(Context context, long userId) {
        GlobalModel gatewayInfo = GlobalModel.getGlobalModel(userId);
        // With no runtime serial, getLocalSerial falls back to the current user's stored serial,
        // so for the current user the serial check then always passes.
        return gatewayIsLocal && gatewayInfo != null && gatewayInfo.serial.equals(getLocalSerial(context));
    }

    /****************/
    /** Conn state **/
    /****************/


    /**
     * Is the conn active and running
     * @return True if running
     */
    public static boolean isRunning() {
        return (localConnThread != null && localConnThread.isAlive());
    }

    /**
     * Stops the local connection, closes its streams and marks the gateway as not local.
     */
    public static void killLocal() {
        LOG.LOCAL("KILL LOCAL");
        // Interrupting alone does not unblock a thread waiting in a stream read. Closing the event
        // stream makes that read fail so the thread can end.
        if (localConnThread != null && localConnThread.isAlive()) {
            localConnThread.interrupt();
            try {
                if (inputStreamEvent != null) inputStreamEvent.close();
            } catch (IOException e) {
                LOG.EXCEPTION(e);
            }
            localConnThread = null;
        }
        // The reader is left open while a connection start is in progress. isStarting is cleared
        // below either way.
        if (localBuffReader != null && !isStarting) {
            try {
                localBuffReader.close();
            } catch (Exception e) {
                LOG.EXCEPTION(e);
            }
        }
        // Runs even when no connection was running, so every call marks the gateway not local and
        // posts a title change.
        gatewayIsLocal = false;
        isStarting = false;
        BusProvider.getInstance().post(new TitleChangeEvent(false));
    }

    /*****************/
    /** Local tools **/
    /*****************/

    private static String wrapRequest(String request) {
        // Every request is sent inside this version 2 envelope, whether it goes out as a URL or as
        // a subscription.
        return "<bnx v=\"2\">" + request + "</bnx>";
    }

    private static String createURL(String request, Context context) {
        if (LOCAL.getLocalServerAddress(context) != null) {
            try {
                // URLEncoder writes spaces as '+', which are then replaced by %20. For example,
                // <bnx v="2"> becomes %3Cbnx%20v%3D%222%22%3E.
                return getLocalServerAddress(context) + RAW_REQUEST + URLEncoder.encode(wrapRequest(request), "UTF-8").replace("+","%20");
            } catch (UnsupportedEncodingException e) {
                LOG.EXCEPTION(e);
            }
        }
        return null;
    }

    public enum Protocol {
        ZWave, Webcam, P1, MyGate, ALL, NONE
    }

    public static String getSubscriptionString(Protocol protocol) {
        // ALL sends a subscribe with no protocol attribute, while NONE still sends
        // protocol="none". Unlike the createURL strings, the result is not URL-encoded. For
        // example, P1 gives <bnx v="2"><controller><subscribe protocol="p1" /></controller></bnx>.
        String subScription = protocol == Protocol.ALL ? "<controller><subscribe/>":"<controller><subscribe protocol=\"" + getProtocolName(protocol) + "\" />";
        subScription += "</controller>";
        return wrapRequest(subScription);
    }

    public static String getProtocolName(Protocol protocol) {
        switch (protocol) {
            case ZWave:
                return "zwave";
            case Webcam:
                return "webcam";
            case P1:
                return "p1";
            case MyGate:
                return "mygate";
            case ALL:
                return "all";
            default:
                return "none";
        }
    }

    public static String setLifestyleString(Context context, int lifestyle) {
        return createURL("<lifestyles><activels ls=\"" + lifestyle + "\" /></lifestyles>", context);
    }

    public static String setSceneString(Context context, String sceneId) {
        return createURL("<lifestyles><runmacro id=\"" + sceneId + "\" /></lifestyles>", context);
    }

    public static String setValueString(Protocol protocol, int nodeId, int channel, int dataType, int paramNumber, String value, Context context) {
        // Padding depends on the decimal digit count of value, not on the hex length. "5" gives
        // "5" plus 22 zeros, "255" gives "ff" plus 21 zeros, and "1000" gives "3e8" plus 21 zeros.
        String hexValue = value.length() > 2 ? HEX_PADDING_THREE:HEX_PADDING_TWO;
        // Throws NumberFormatException for an empty or non-integer value. A negative value becomes
        // eight hex digits, e.g. "-1" gives "ffffffff".
        Integer hexNumber = Integer.parseInt(value);
        //The hex value is followed by the zero padding
        hexValue = Integer.toHexString(hexNumber) + hexValue;
        return createURL("<device protocol=\"" + getProtocolName(protocol) + "\" id=\"" + nodeId + "\">" +
                "<set channel=\"" + channel + "\" datatype=\"" + dataType + "\" param=\"" + paramNumber + "\" value=\"" + hexValue + "\" />" +
                "</device>", context);
    }

    public static String getValueString(Protocol protocol, int nodeId, String from, int dataType, Context context) {
        // Channel and param default to 0.
        return getValueString(protocol, nodeId, 0, from, dataType, 0, context);
    }

    public static String getValueString(Protocol protocol, int nodeId, int channel, String from, int dataType, int paramNumber, Context context) {
        return createURL("<device protocol=\"" + getProtocolName(protocol) + "\" id=\"" + nodeId + "\">" +
                "<get channel=\"" + channel + "\" from=\"" + from + "\" datatype=\"" + dataType + "\" param=\"" + paramNumber + "\" />" +
                "</device>", context);
    }

    public static String allNodeIDsString(Context context) {
        return createURL("<zwave><nodeids /></zwave>", context);
    }

    public static String deviceInfoString(int deviceId, Context context) {
        return createURL("<zwave><deviceinfo id=\"" + deviceId + "\" /></zwave>", context);
    }
}
