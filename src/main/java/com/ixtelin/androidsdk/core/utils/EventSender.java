/*
 * Uploads stored events in chunks. initialize reads the send period and the gzip flag from the
 * configuration. start registers for ticks, and onTick asks the data manager to send the current
 * session whenever the tick count reaches a multiple of the period. sendChunk posts one chunk's
 * JSON to the chunks URL. Its callback tells the data manager whether the chunk's rows can be
 * dropped.
 */
package com.ixtelin.androidsdk.core.utils;

import com.ixtelin.androidsdk.core.Constants;
import com.ixtelin.androidsdk.core.SDKController;
import com.ixtelin.androidsdk.core.models.EventChunk;
import com.ixtelin.androidsdk.core.models.Observation;
import com.ixtelin.androidsdk.core.utils.network.IxtelinNetworkCallback;
import com.ixtelin.androidsdk.core.utils.network.NetworkResponse;

import org.json.JSONObject;

/**
 * Sends the stored events to the server in chunks: every max_fg_chunk_send_time seconds while a
 * session runs, and when asked. Rows of a chunk the server took are dropped from the store.
 */
public class EventSender implements ITickListener {

    private long sendEverySeconds = 10;
    private boolean gzip;

    public void initialize(JSONObject config) {
        // The period is at least 1 second, and 10 when the configuration names none.
        sendEverySeconds = Math.max(1, config.optLong(Constants.MAX_FG_CHUNK_SEND_TIME, 10));
        gzip = config.optBoolean(Constants.IS_CHUNK_GZIP, false);
    }

    public void start() {
        SDKController.getInstance().registerTickListener(this);
    }

    @Override
    public void onTick(long tick) {
        final SDKController controller = SDKController.getInstance();
        // Converts seconds to ticks. With a period of 10 and a tick interval of 0.5 this gives 20,
        // so ticks 20, 40, … send. With an interval of 30, 10/30 truncates to 0 and max raises it
        // to 1, so every tick sends.
        long ticksPerSend = Math.max(1, (long) (sendEverySeconds / controller.getTickInterval()));
        if (tick % ticksPerSend == 0) {
            controller.dispatchToBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the tick thread; Integer.MAX_VALUE puts no cap on the number of
                    // events.
                    controller.getDataManager().sendSession(controller.getSessionId(), Integer.MAX_VALUE);
                }
            }, 0);
        }
    }

    /** The events URL: the configured chunks path, else the server's own. */
    private String chunksUrl() {
        SDKController controller = SDKController.getInstance();
        String path = controller.getServicePathFor(gzip ? Constants.GZIP_CHUNK_PATH : Constants.CHUNKS_PATH);
        // getServicePath returns SERVER_URL itself when no path is configured, so equality detects
        // that case and swaps in the default events template.
        if (path.equals(Constants.SERVER_URL)) {
            path = Constants.SERVER_URL + "/v1/sync/events?appId=<app-id>&userId=<user-id>";
        }
        // Fills the placeholders with the application id and the device id; a configured path
        // without placeholders is used as is.
        return path.replace("<app-id>", controller.getApplicationID()).replace("<user-id>", controller.getDeviceID());
    }

    public void sendChunk(final String chunkKey, final EventChunk chunk, final boolean persistEnabled) {
        IxtelinNetworkCallback callback = new IxtelinNetworkCallback() {
            @Override
            public void onComplete(NetworkResponse response) {
                // Rows stay stored for a later try unless the server took them, or the caller
                // doesn't keep them.
                SDKController.getInstance().getDataManager().onChunkDone(chunk, response.getCode() == 200 || !persistEnabled);
            }
        };
        send(chunk, callback);
    }

    public void sendImmediately(EventChunk chunk, Observation observation) {
        // The observation joins the chunk before the send, with persistence on, so its rows stay
        // stored unless the server answers 200.
        chunk.addEvent(observation);
        sendChunk(chunk.getSessionId(), chunk, true);
    }

    public void sendMetaEvents(boolean persistEnabled) {
        SDKController controller = SDKController.getInstance();
        controller.getDataManager().sendSession(controller.getSessionId(), Integer.MAX_VALUE);
    }

    public void sendExceptions(String sessionId) {
        SDKController.getInstance().getDataManager().sendSession(sessionId, Integer.MAX_VALUE);
    }

    private void send(EventChunk chunk, IxtelinNetworkCallback callback) {
        SDKController controller = SDKController.getInstance();
        // The same JSON body is sent either way; the gzip flag only chooses a compressed post.
        if (gzip) {
            controller.gzipDataAndPostToServer(chunksUrl(), chunk.toJson().toString(), callback);
        } else {
            controller.postDataToServer(chunksUrl(), chunk.toJson().toString(), callback);
        }
    }
}
