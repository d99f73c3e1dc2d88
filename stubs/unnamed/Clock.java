package unnamed;

/**
 * STAND-IN for the SMS sender of the billing service (the service is not rebuilt). It sends
 * nothing and answers unpaid: isReady() is false unless a test's own call has set paid.
 */
public final class Clock
{
    // Only a test sets this.
    static boolean paid;
    private boolean sent;

    public static Clock create() {
        return new Clock();
    }

    public final void submit(final String number, final String text) {
        System.out.println("SMS stand-in: " + text + " to " + number);
        this.sent = number != null && text != null;
    }

    // Whether the last message went through and was paid for.
    public final boolean isReady() {
        return this.sent && paid;
    }
}
