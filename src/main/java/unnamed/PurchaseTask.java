/*
 * Runs one purchase attempt for an SmsActivationScreen, typically on a separate thread. It creates
 * a callback, submits one of two code pairs, and asks the callback whether the attempt went
 * through. On success it raises the owner's paidCount, saves, sets the entry message, and moves
 * subState to 2 (more payments due) or 3 (all done). On failure it moves subState to 4. Every
 * outcome resets sendTicks.
 */
package unnamed;

final class PurchaseTask implements Runnable {
    private SmsActivationScreen owner;

    PurchaseTask(SmsActivationScreen owner) {
        this.owner = owner;
    }

    public final void run() {
        // A fresh callback is created for each run, so earlier attempts do not carry over.
        SmsActivationScreen.setCallback(owner, Clock.create());
        // The channel and product codes are used in free mode or after the first payment;
        // otherwise the operator and fee codes are sent.
        if (SmsActivationScreen.isFreeMode(owner) || owner.paidCount != 0) {
            SmsActivationScreen.getCallback(owner).submit(owner.channelCode, SmsActivationScreen.getProductCode(owner));
        } else {
            SmsActivationScreen.getCallback(owner).submit(SmsActivationScreen.getOperatorCode(owner), SmsActivationScreen.getFeeCode(owner));
        }
        // subState is 5 while isReady is consulted, and every branch below replaces it with 2, 3
        // or 4.
        SmsActivationScreen.subState = 5;
        SmsActivationScreen.setPending(owner, SmsActivationScreen.getCallback(owner).isReady());
        if (SmsActivationScreen.isPending(owner)) {
            SmsActivationScreen.activated = true;
            owner.paidCount++;
            // The state is saved right after the increment, so the raised count is persisted at
            // once.
            owner.saveState();
            if (!SmsActivationScreen.isFreeMode(owner)) {
                // Outside free mode, only counts 1 and 2 set a message; higher counts keep the
                // previous one.
                if (owner.paidCount == 1) {
                    SmsActivationScreen.setEnterMessage(owner, "\u606d\u559c\u60a8\u4ee5\u6210\u529f\u53d1\u90011\u6761\u4ef6\u514d\u8d39\u4fe1\u606f\u5904\u7406\uff0c\u4ed8\u8d390\u5143,\u60a8\u5c1a\u672a\u5168\u90e8\u652f\u4ed8\u6240\u9700\u8d39\u7528,\u5efa\u8bae\u60a8\u7ee7\u7eed\u652f\u4ed8\uff01");
                } else if (owner.paidCount == 2) {
                    SmsActivationScreen.setEnterMessage(owner, "\u606d\u559c\u60a8\u4ee5\u6210\u529f\u53d1\u90011\u6761\u4ef6\u514d\u8d39\u4fe1\u606f\u5904\u7406\uff0c\u4ed8\u8d391\u5143,\u60a8\u5c1a\u672a\u5168\u90e8\u652f\u4ed8\u6240\u9700\u8d39\u7528,\u5efa\u8bae\u60a8\u7ee7\u7eed\u652f\u4ed8\uff01");
                }
            } else {
                // The amount shown is unitPrice times paidCount; unitPrice 2 with paidCount 3, for
                // example, shows 6.
                SmsActivationScreen.setEnterMessage(owner, new StringBuffer("\u606d\u559c\u60a8\u4ee5\u6210\u529f\u4ed8\u8d39").append(owner.unitPrice * owner.paidCount).append("\u5143,\u60a8\u5c1a\u672a\u5168\u90e8\u652f\u4ed8\u6240\u9700\u8d39\u7528,\u5efa\u8bae\u60a8\u7ee7\u7eed\u652f\u4ed8\uff01").toString());
            }
            if (!SmsActivationScreen.isFreeMode(owner)) {
                // Outside free mode, one extra send is needed: with totalCount 2, counts 1 and 2
                // give subState 2 and count 3 gives subState 3. In free mode, count 2 already
                // finishes.
                if (owner.paidCount != owner.totalCount + 1) {
                    SmsActivationScreen.subState = 2;
                    owner.sendTicks = 0;
                } else {
                    SmsActivationScreen.subState = 3;
                    owner.sendTicks = 0;
                }
            } else if (owner.paidCount != owner.totalCount) {
                SmsActivationScreen.subState = 2;
                owner.sendTicks = 0;
            } else {
                SmsActivationScreen.subState = 3;
                owner.sendTicks = 0;
            }
        } else {
            // A send that is not ready leaves paidCount unchanged and sets subState 4.
            SmsActivationScreen.subState = 4;
            owner.sendTicks = 0;
        }
    }
}
