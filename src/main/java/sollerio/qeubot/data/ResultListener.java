package sollerio.qeubot.data;

public interface ResultListener {
}
