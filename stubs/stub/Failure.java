package stub;

/** A failed action of the stand-in: its return code and the text the client shows. */
public class Failure extends RuntimeException {
    final int code;

    public Failure(int code, String desc) {
        super(desc);
        this.code = code;
    }
}
