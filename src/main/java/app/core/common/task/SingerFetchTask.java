package app.core.common.task;

/**
 * One page of the singer name list (id, name, birth date) from url, starting at offset: the same
 * request and answer as ActorFetchTask, which it is, under the name the singer list uses.
 */
public class SingerFetchTask extends ActorFetchTask {

    public SingerFetchTask(String packageName, String ipAddress, String url, String offset, int event, Listener listener) {
        super(packageName, ipAddress, url, offset, event, listener);
    }
}
