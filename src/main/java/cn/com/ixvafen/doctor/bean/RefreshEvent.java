package cn.com.ixvafen.doctor.bean;

/**
 * EventBus event: tag says which screen it is for, data (usually a text) what to do there.
 */
public class RefreshEvent {

    public int tag;
    public Object data;

    public RefreshEvent(int tag) {
        this.tag = tag;
    }

    public RefreshEvent(int tag, Object data) {
        this.tag = tag;
        this.data = data;
    }
}
