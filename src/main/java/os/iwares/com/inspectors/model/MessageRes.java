package os.iwares.com.inspectors.model;

/**
 * One chat message; content is the text or an image address.
 */
public class MessageRes {
    private long accountId;
    private String account;
    private String content;
    private long created;

    public long getAccountId() {
        return accountId;
    }

    public String getAccount() {
        return account;
    }

    public String getContent() {
        return content;
    }

    public long getCreated() {
        return created;
    }
}
