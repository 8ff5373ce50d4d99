package unnamed;

public interface StatusListener {
    void report(String text, String vars);

    void flush();
}
