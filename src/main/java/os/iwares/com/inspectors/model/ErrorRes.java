package os.iwares.com.inspectors.model;

/**
 * The server's error answer: code 0 and a message.
 */
public class ErrorRes {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
