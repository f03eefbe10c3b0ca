/*
 * Immutable value pairing an event payload with a required priority and product data, with
 * field-by-field equality, hashing and a text form.
 */
package events;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.ProductData;

public final class LogEvent {

    public final Object payload;

    public final Priority priority;

    public final ProductData productData;

    public LogEvent(Object payload, Priority priority, ProductData productData) {
        this.payload = payload;
        // Priority is the only argument checked for null; payload and productData are stored as
        // given.
        if (priority == null) {
            throw new NullPointerException("Null priority");
        }
        this.priority = priority;
        this.productData = productData;
    }

    @Override
    public final boolean equals(Object o) {
        if (o != this) {
            if (o instanceof LogEvent) {
                LogEvent that = (LogEvent) o;
                ProductData otherProductData = that.productData;
                // Equal only when all three fields are equal by their own equals methods.
                if ((payload == null ? that.payload == null : payload.equals(that.payload)) && priority.equals(that.priority) && (this.productData == null ? otherProductData == null : this.productData.equals(otherProductData))) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is XORed in turn, payload first, then priority, then productData, with
        // a multiply by 1000003 between steps; int overflow simply wraps.
        int h = ((1000003 * 1000003 ^ (payload == null ? 0 : payload.hashCode())) * 1000003 ^ priority.hashCode()) * 1000003;
        return (productData == null ? 0 : productData.hashCode()) ^ h;
    }

    @Override
    public final String toString() {
        // The code part is always printed as null, since the class has no such field.
        return "Event{code=null, payload=" + payload + ", priority=" + priority + ", productData=" + productData + "}";
    }

}
