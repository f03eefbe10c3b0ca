/*
 * A BiConsumer whose kind chooses where each pair goes: header values expanded one by one, a
 * PacketSender, or put calls on several attribute containers. The target is cast to whatever type
 * the chosen kind expects.
 */
package app.functional;

import attributes.Key;

import builders.AttributeCollector;

import collect.PairList;

import export.AttributeWriter;

import http.HeaderBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import keys.NamedKey;

import limits.LimitedAttributes;

import pose.PacketSender;

public final class ArBiConsumer implements BiConsumer {

    public final Object target;
    public final int kind;

    public ArBiConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object first, Object second) {
        switch (this.kind) {
            case 0:
                String name = (String) first;
                ((List) second).forEach(new ArConsumer((HeaderBuilder) this.target, name, 0));
                return;
            case 1:
                ((PacketSender)this.target).invoke(first, second);
                return;
            case 2:
                ((AttributeWriter) this.target).put((Key) first, second);
                return;
            case 3:
                PairList pairList = (PairList) this.target;
                NamedKey namedKey = (NamedKey) first;
                // A null target throws NullPointerException here, before any key is checked.
                pairList.getClass();
                // Only non-empty keys with a value are recorded, as key/value pairs.
                if (namedKey != null && !namedKey.name.isEmpty() && second != null) {
                    pairList.items.add(namedKey);
                    pairList.items.add(second);
                    return;
                }
                return;
            case 4:
                ((LimitedAttributes) this.target).put((Key) first, second);
                return;
            // Every kind other than 0 to 4 lands here, so the target must be an
            // AttributeCollector.
            default:
                ((AttributeCollector) this.target).put((Key) first, second);
                return;
        }
    }
}
