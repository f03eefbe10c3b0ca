/*
 * Holds one input object and a numeric case id, and on invoke() runs the single branch picked by
 * that id; the branch casts the input to the type it expects and computes one value from it.
 * Branches range from building and serializing health-platform proto messages, through packing
 * integers into a BigInteger, a reflective copy and member-scope computations, to inflating a view
 * binding and measuring a section's length. ParcelableProtoWrapper creates instance 0 to build its
 * proto lazily, and its a() result is what branch 2 turns into bytes. Any Throwable thrown by a
 * branch leaves through sneakyThrow unchanged.
 */
package app.health.ipc;

import Bb.t_2;

import Hb.G_2;
import Hb.y_2;

import Ja.p_2;
import Ja.w_2;

import M2.j_2;

import Mb.g_2;

import Ob.o_2;

import Ua.m_2;

import Vc.x_2;

import Wb.h_2;
import Wb.n_2;
import Wb.s_2;

import Ya.k;
import Ya.v_2;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.health.platform.client.proto.K_2;
import androidx.health.platform.client.proto.V0_2;
import androidx.health.platform.client.proto.W;
import androidx.health.platform.client.proto.Z_2;
import androidx.health.platform.client.proto.i_2;

import bc.q_2;
import bc.u_2;

import com.google.android.filament.Engine;
import com.google.android.filament.utils.IBLPrefilterContext;
import com.google.android.gms.internal.measurement.L1_2;
import com.privovan.companion.databinding.TimeLapseOverlayBinding;
import com.privovan.trainer.lib.timelinemodel.data.models.Section;

import typing.scope.I_2;
import typing.scope.T_2;
import typing.scope.V_2;
import typing.scope.a0_2;
import typing.scope.z_2;

import ib.E_2;
import ib.H_2;
import ib.L_2;
import ib.M_2;
import ib.p0_2;
import ib.r0;
import ib.t0;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ob.O_2;
import ob.U_2;

import oc.r_2;

import rb.J_2;
import rb.l_2;

public final class DeferredComputation extends k implements Xa.a_2 {

    /**
     * Selects which branch invoke() runs. Ids 0 to 28 have their own cases, and every other value,
     * negative ones included, falls to the default, which treats input as a Section.
     */
    public final int caseId;
    /**
     * Read only by invoke(). Each branch casts it to its own expected type, so pairing an id with
     * an input of another type fails with ClassCastException when invoked, not at construction.
     */
    public final Object input;

    public DeferredComputation(Object input, int caseId) {
        super(0);
        this.caseId = caseId;
        this.input = input;
    }

    /**
     * Fixes the case id at 16, so invoke() calls the given block and hands its Iterable result to
     * p_2.W0.
     */
    public DeferredComputation(Xa.a_2 block) {
        super(0);
        this.caseId = 16;
        this.input = (k) block;
    }

    @Override
    public final Object invoke() {
        // Every branch runs inside one try so that checked exceptions, such as
        // IllegalAccessException from the reflective field access in branch 5, can leave a method
        // that declares none.
        try {
            switch (this.caseId) {
                case 0:
                    // Builds a K_2 from a ParcelableProtoWrapper. The uid is always set, and the
                    // package name only when it is non-null, so a wrapper made with a null name
                    // yields a message without that field. Each write calls c() on the builder
                    // first and then sets the value on builder.b.
                    W requestBuilder = K_2.u();
                    ParcelableProtoWrapper parcelableProtoWrapper = (ParcelableProtoWrapper) this.input;
                    int uid = parcelableProtoWrapper.packageUid;
                    requestBuilder.c();
                    K_2.p((K_2) requestBuilder.b, uid);
                    String packageName = parcelableProtoWrapper.packageName;
                    if (packageName != null) {
                        requestBuilder.c();
                        K_2.q((K_2) requestBuilder.b, packageName);
                    }
                    return (K_2) requestBuilder.a();
                case 1:
                    // Walks the values of the map read from container.c.i and resolves each one
                    // through d.a, keeping only non-null results. An empty map gives an empty n_2
                    // array.
                    Bb.d_2 container = (Bb.d_2) this.input;
                    Iterable values = (Iterable) ((Map) m3.e_2.j(container.c.i, t_2.m[0])).values();
                    ArrayList arrayList = new ArrayList();
                    Iterator it = values.iterator();
                    while (it.hasNext()) {
                        q_2 resolved = ((Ab.b_2) container.b.b).d.a(container.c, (tb.b_2) it.next());
                        if (resolved != null) {
                            arrayList.add(resolved);
                        }
                    }
                    return (n_2[]) a.a_2.C(arrayList).toArray(new n_2[0]);
                case 2:
                    // Serializes the message held by a C0.a_2 into exactly sized bytes. b(null)
                    // gives the size, an array of that length is filled by c(), and the result is
                    // rejected if size minus the writer's g is not zero.
                    androidx.health.platform.client.proto.a_2 message = ((C0.a_2) this.input).a();
                    message.getClass();
                    try {
                        int size = ((Z_2) message).b(null);
                        byte[] bytes = new byte[size];
                        i_2 output = new i_2(size, bytes);
                        message.c(output);
                        if (size - output.g != 0) {
                            throw new IllegalStateException("Did not write as much data as expected.");
                        }
                        return bytes;
                    } catch (IOException e) {
                        throw new RuntimeException("Serializing " + message.getClass().getName() + " to a byte array threw an IOException (should never happen).", e);
                    }
                case 3:
                    // Same pattern as branch 0, for a K0.c_2. The calling package, code and flag
                    // are always set, and the string in d only when it is non-null.
                    // ProtoBytesParser branch 4 reads these four fields back from a V0_2.
                    W contextBuilder = V0_2.x();
                    K0.c_2 context = (K0.c_2) this.input;
                    String callingPackage = context.b;
                    contextBuilder.c();
                    V0_2.p((V0_2) contextBuilder.b, callingPackage);
                    int code = context.c;
                    contextBuilder.c();
                    V0_2.q((V0_2) contextBuilder.b, code);
                    String extra = context.d;
                    if (extra != null) {
                        contextBuilder.c();
                        V0_2.r((V0_2) contextBuilder.b, extra);
                    }
                    boolean flag = context.e;
                    contextBuilder.c();
                    V0_2.s((V0_2) contextBuilder.b, flag);
                    return (V0_2) contextBuilder.a();
                case 4:
                    j_2 parts = (j_2) this.input;
                    // Packs three parts into one number as ((a << 32) | b) << 32 | c. For a=1,
                    // b=2, c=3 this is 2^64 + 2*2^32 + 3 = 18446744082299486211. Each part stays
                    // in its own 32-bit slot only when it lies in 0 to 2^32-1, since OR merges any
                    // overlapping bits.
                    BigInteger high = BigInteger.valueOf(parts.a).shiftLeft(32);
                    BigInteger highOr = high.or(BigInteger.valueOf(parts.b));
                    BigInteger shifted = highOr.shiftLeft(32);
                    BigInteger combined = shifted.or(BigInteger.valueOf(parts.c));
                    return combined;
                case 5:
                    // Copies every delegated property of the options into a fresh instance.
                    Ob.j_2 source = (Ob.j_2) this.input;
                    source.getClass();
                    o_2 original = source.a;
                    o_2 copy = new o_2();
                    Field[] declaredFields = o_2.class.getDeclaredFields();
                    Ya.i_2.e(declaredFields, "this::class.java.declaredFields");
                    for (Field field : declaredFields) {
                        // Modifier bit 8 is STATIC, so only instance fields are copied.
                        // setAccessible lets private fields be read and written.
                        if ((field.getModifiers() & 8) == 0) {
                            field.setAccessible(true);
                            Object fieldValue = field.get(original);
                            // Fields that do not hold a bb.a_2 delegate keep whatever the fresh
                            // instance set them to.
                            bb.a_2 delegate = fieldValue instanceof bb.a_2 ? (bb.a_2) fieldValue : null;
                            if (delegate != null) {
                                String name = field.getName();
                                Ya.i_2.e(name, "field.name");
                                r_2.F(name, "is", false);
                                fb.c_2 ownerClass = v_2.a.b(o_2.class);
                                String propertyName = field.getName();
                                // The getter name is "get" plus the field name with its first
                                // letter upper-cased, so a field named width gives getWidth.
                                StringBuilder sb = new StringBuilder();
                                sb.append("get");
                                String capitalized = field.getName();
                                Ya.i_2.e(capitalized, "field.name");
                                if (capitalized.length() > 0) {
                                    char firstChar = Character.toUpperCase(capitalized.charAt(0));
                                    String rest = capitalized.substring(1);
                                    Ya.i_2.e(rest, "this as java.lang.String).substring(startIndex)");
                                    capitalized = firstChar + rest;
                                }
                                sb.append(capitalized);
                                Object value = delegate.getValue(original, new Ya.o_2(ownerClass, propertyName, sb.toString()));
                                // The copy receives a new Ob.n_2 that holds the value just read
                                // and is bound to the copy, rather than the original's delegate
                                // object.
                                field.set(copy, new Ob.n_2(value, copy));
                            }
                        }
                    }
                    // After all fields are copied, the copy's l() set is united with the two
                    // lb.o_2 entries and its a flag is set to true. The copy is then wrapped in a
                    // new Ob.j_2.
                    copy.f(L5.f_2.A(copy.l(), (Iterable) Ja.q_2.X(new Mb.c_2[]{lb.o_2.p, lb.o_2.q})));
                    copy.a = true;
                    return new Ob.j_2(copy);
                case 6:
                    z_2 capturedType = ((T_2) this.input).b();
                    Ya.i_2.e(capturedType, "this@createCapturedIfNeeded.type");
                    return capturedType;
                case 7:
                    Rb.o_2 unsupported = (Rb.o_2) this.input;
                    unsupported.getClass();
                    throw null;
                case 8:
                    h_2 memberScope = (h_2) this.input;
                    // declared holds the scope's own h() list. generated is handed to the
                    // overriding pass through Wb.g_2 and is returned together with declared at the
                    // end.
                    List declared = memberScope.h();
                    Collection declaredCollection = (Collection) declared;
                    ArrayList generated = new ArrayList(3);
                    rb.b_2 containingClass = memberScope.b;
                    Collection supertypes = containingClass.w().j();
                    Ya.i_2.e(supertypes, "containingClass.typeConstructor.supertypes");
                    ArrayList inherited = new ArrayList();
                    // Gathers every descriptor from each supertype's X() scope. Only ob.d_2
                    // instances go on to the grouping below.
                    for (z_2 supertype : (Iterable<z_2>) (Iterable) supertypes) {
                        p_2.h0((Iterable) D4.i_2.q(supertype.X(), null, 3), inherited);
                    }
                    ArrayList inheritedCallables = new ArrayList();
                    for (Object member : inherited) {
                        if (member instanceof ob.d_2) {
                            inheritedCallables.add(member);
                        }
                    }
                    // Groups inherited callables by name, then by whether they are functions.
                    LinkedHashMap byName = new LinkedHashMap();
                    for (Object member : inheritedCallables) {
                        g_2 name = ((ob.d_2) member).getName();
                        Object group = byName.get(name);
                        if (group == null) {
                            group = new ArrayList();
                            byName.put(name, group);
                        }
                        ((List) group).add(member);
                    }
                    for (Map.Entry entry : (Set<Map.Entry>) byName.entrySet()) {
                        g_2 key = (g_2) entry.getKey();
                        Iterable members = (Iterable) (List) entry.getValue();
                        LinkedHashMap byKind = new LinkedHashMap();
                        for (Object member : members) {
                            // Within one name the members split into at most two groups, keyed
                            // true for ob.v_2 and false otherwise, kept in first-seen order.
                            Boolean isFunction = (ob.d_2) member instanceof ob.v_2;
                            Object group = byKind.get(isFunction);
                            if (group == null) {
                                group = new ArrayList();
                                byKind.put(isFunction, group);
                            }
                            ((List) group).add(member);
                        }
                        for (Map.Entry kindEntry : (Set<Map.Entry>) byKind.entrySet()) {
                            boolean isFunctionGroup = (Boolean) kindEntry.getKey();
                            List kindMembers = (List) kindEntry.getValue();
                            Pb.p_2 overridingUtil = Pb.p_2.c;
                            Collection fromSupertypes = (Collection) kindMembers;
                            Object fromCurrent;
                            // Function groups are passed together with the declared members of the
                            // same name, and other groups with w_2.a. Declared members are
                            // therefore matched only against inherited functions.
                            if (isFunctionGroup) {
                                ArrayList matching = new ArrayList();
                                fromCurrent = matching;
                                for (Object member : (Iterable) declared) {
                                    if (Ya.i_2.a(((l_2) (ob.v_2) member).getName(), key)) {
                                        matching.add(member);
                                    }
                                }
                            } else {
                                fromCurrent = w_2.a;
                            }
                            overridingUtil.h(key, fromSupertypes, (Collection) fromCurrent, containingClass, new Wb.g_2(generated, memberScope));
                        }
                    }
                    return p_2.C0((Iterable) mc.k.d(generated), declaredCollection);
                case 9:
                    // Calls the wrapped supplier once and unwraps a Wb.j_2 result through h(). Any
                    // other scope is returned unchanged.
                    n_2 resolvedScope = (n_2) ((Xa.a_2) this.input).invoke();
                    return resolvedScope instanceof Wb.j_2 ? ((Wb.j_2) resolvedScope).h() : resolvedScope;
                case 10:
                    s_2 lazyScope = (s_2) this.input;
                    return lazyScope.h(D4.i_2.q(lazyScope.b, null, 3));
                case 11:
                    V_2 substitution = ((a0_2) this.input).f();
                    substitution.getClass();
                    return new a0_2(substitution);
                case 12:
                    return new IBLPrefilterContext((Engine) this.input);
                case 13:
                    // Keeps a class id when id.b.e().d() holds and the id is absent from Zb.i_2.c,
                    // then maps each kept id through i(). The order follows the LinkedHashMap
                    // keys.
                    Iterable classIds = ((LinkedHashMap) ((ac.c_2) this.input).i.b).keySet();
                    ArrayList visibleIds = new ArrayList();
                    for (Object candidate : classIds) {
                        Mb.b_2 id = (Mb.b_2) candidate;
                        if (id.b.e().d() && !Zb.i_2.c.contains(id)) {
                            visibleIds.add(candidate);
                        }
                    }
                    ArrayList mappedIds = new ArrayList(Ja.s_2.d0(visibleIds));
                    for (Mb.b_2 id : (ArrayList<Mb.b_2>) visibleIds) {
                        mappedIds.add(id.i());
                    }
                    return mappedIds;
                case 14:
                    File file = (File) ((Ab.a_2) this.input).invoke();
                    // Accepts only files whose extension from m_2.W equals preferences_pb, and
                    // throws before anything else is done. The absolute path is what gets passed
                    // to D5.m_2.s.
                    if (!m_2.W(file).equals("preferences_pb")) {
                        throw new IllegalStateException(("File extension for file: " + file + " does not match required extension for Preferences file: preferences_pb").toString());
                    }
                    // read but unused
                    String ignored = x_2.b;
                    File absoluteFile = file.getAbsoluteFile();
                    Ya.i_2.e(absoluteFile, "file.absoluteFile");
                    return D5.m_2.s(absoluteFile);
                case 15:
                    k7.q_2 holder = (k7.q_2) this.input;
                    holder.getClass();
                    HashSet names = new HashSet();
                    // Collects names into a HashSet, so a name reached several ways appears once.
                    // It takes J_2 and O_2 descriptors from every supertype scope, then the names
                    // of the class proto's functions and properties, each converted by L1_2.o with
                    // the Jb.f_2 held at classDescriptor.l.c.
                    bc.i_2 classDescriptor = (bc.i_2) holder.b;
                    Iterator supertypeIterator = ((Collection) classDescriptor.n.j()).iterator();
                    while (supertypeIterator.hasNext()) {
                        z_2 type = (z_2) supertypeIterator.next();
                        Iterator descriptorIterator = ((Collection) D4.i_2.q(type.X(), null, 3)).iterator();
                        while (descriptorIterator.hasNext()) {
                            ob.l_2 descriptor = (ob.l_2) descriptorIterator.next();
                            if ((descriptor instanceof J_2) || (descriptor instanceof O_2)) {
                                names.add(descriptor.getName());
                            }
                        }
                    }
                    Hb.j_2 classProto = classDescriptor.e;
                    List functionList = classProto.q;
                    Ya.i_2.e(functionList, "classProto.functionList");
                    Iterator functionIterator = functionList.iterator();
                    while (functionIterator.hasNext()) {
                        names.add(L1_2.o((Jb.f_2) classDescriptor.l.c, ((y_2) functionIterator.next()).f));
                    }
                    List propertyList = classProto.r;
                    Ya.i_2.e(propertyList, "classProto.propertyList");
                    Iterator propertyIterator = propertyList.iterator();
                    while (propertyIterator.hasNext()) {
                        names.add(L1_2.o((Jb.f_2) classDescriptor.l.c, ((G_2) propertyIterator.next()).f));
                    }
                    return L5.f_2.A(names, names);
                case 16:
                    Iterable items = (Iterable) ((Xa.a_2) (k) this.input).invoke();
                    return p_2.W0(items);
                case 17:
                    bc.p_2 scopeImpl = (bc.p_2) this.input;
                    // A null from n() short-circuits to null. Otherwise the result unites m(), the
                    // keys of c.c and the names from n().
                    Set extraNames = scopeImpl.n();
                    if (extraNames == null) {
                        return null;
                    }
                    return L5.f_2.A(L5.f_2.A(scopeImpl.m(), scopeImpl.c.c.keySet()), extraNames);
                case 18:
                    u_2 deserialized = (u_2) this.input;
                    Zb.m_2 components = deserialized.k;
                    // Looks up entries for deserialized.l through e.j of components.b, passing
                    // components.c, and returns them via p_2.S0.
                    return p_2.S0(((Zb.k) components.b).e.j(deserialized.l, (Jb.f_2) components.c));
                case 19:
                    // The input must be a Context. The overlay binding is inflated from its
                    // inflater alone, without a parent view.
                    TimeLapseOverlayBinding binding = TimeLapseOverlayBinding.inflate(LayoutInflater.from((Context) this.input));
                    Ya.i_2.e(binding, "inflate(LayoutInflater.from(context))");
                    return binding;
                case 20:
                    return new dc.h_2(((dc.i_2) this.input).b());
                case 21:
                    return dc.c_2.s((U_2) ((I_2) this.input).b);
                case 22:
                    // Calls fc.k.c with CANNOT_COMPUTE_ERASED_BOUND and the input's string form.
                    return fc.k.c(fc.j_2.CANNOT_COMPUTE_ERASED_BOUND, ((d1.b_2) this.input).toString());
                case 23:
                    Xa.a_2 supplier = ((ec.i_2) this.input).b;
                    // With no supplier the result is null rather than an empty list. Otherwise the
                    // supplier's List is returned as it is.
                    if (supplier == null) {
                        return null;
                    }
                    return (List) supplier.invoke();
                case 24:
                    return t0.a(((E_2) this.input).d());
                case 25:
                    return new H_2((ib.I_2) this.input);
                case 26:
                    return new ib.J_2((ib.K_2) this.input);
                case 27:
                    return new L_2((M_2) this.input);
                case 28:
                    // Wraps each upper bound of the descriptor in a p0_2 with a null second
                    // argument, keeping the bound order. The list is presized from the bound
                    // count.
                    List upperBounds = ((r0) this.input).a.getUpperBounds();
                    Ya.i_2.e(upperBounds, "descriptor.upperBounds");
                    Iterable bounds = (Iterable) upperBounds;
                    ArrayList projections = new ArrayList(Ja.s_2.d0(bounds));
                    Iterator boundIterator = bounds.iterator();
                    while (boundIterator.hasNext()) {
                        projections.add(new p0_2((z_2) boundIterator.next(), null));
                    }
                    return projections;
                default:
                    // Fallback for every id not listed above: the section's length, computed as
                    // end minus start.
                    Section section = (Section) this.input;
                    return section.getEnd().minus(section.getStart());
            }
        } catch (Throwable thrown) {
            // sneakyThrow rethrows the same object, so unchecked exceptions and errors pass
            // through unchanged and checked ones escape undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from reflective field access without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
