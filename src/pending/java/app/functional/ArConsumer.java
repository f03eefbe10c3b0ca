/*
 * A Consumer with two bodies. Kind 0 adds each consumed string as a header named by argument.
 * Every other kind passes each consumed Plane, together with the b0_2 argument, to b1_2.a.
 */
package app.functional;

import com.google.ar.core.Plane;
import com.google.ar.sceneform.rendering.b0_2;
import com.google.ar.sceneform.rendering.b1_2;

import http.HeaderBuilder;

import java.util.function.Consumer;

public final class ArConsumer implements Consumer {

    public final Object owner;
    public final Object argument;
    public final int kind;

    public ArConsumer(Object owner, Object argument, int id) {
        this.kind = id;
        this.owner = owner;
        this.argument = argument;
    }

    @Override
    public final void accept(Object value) {

        switch(this.kind) {
            case 0: {
                HeaderBuilder headers = (HeaderBuilder)this.owner;
                String arg = (String) this.argument;
                headers.add(arg, (String)value);
                return;
            }
            // Any id except 0 ends up here, so owner and argument must be b1_2 and b0_2.
            default: {
                b1_2 renderer = (b1_2)this.owner;
                b0_2 mat = (b0_2)this.argument;
                renderer.a((Plane)value, mat);
                return;
            }
        }
    }
}
