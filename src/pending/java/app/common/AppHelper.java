/*
 * Groups unrelated helpers and single-method callbacks. buildRequest turns a request description
 * into a q_2 carrying the method, URI, headers and body stream, choosing between a query string
 * and a form body. getApkPaths supplies the base and split APK paths that findNativeLibrary and
 * findNativeLibraryAbis scan for entries under lib/<abi>/. The remaining methods implement
 * interface callbacks: a preference summary, a per-priority settings map, a field-by-field reader,
 * an always-empty sequence, a card background update and a one-time guarded load.
 */
package app.common;

import A1.P_2;

import G3.e_2;

import H3.n_2;

import Ya.i_2;

import Z3.v_2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.cardview.widget.CardView;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;

import e1.q0;

import f4.l_2;

import f5.d_2;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import k7.q_2;
import k7.s_2;

import l3.h_2;

import p1.o_2;

import p4.k;
import p4.u_2;

import u0.O_2;

import u1.m_2;

import x1.p_2;

import y3.f_2;

import z0.T_2;
import z0.U_2;
import z0.x_2;
import z0.y_2;

public final class AppHelper implements l_2, j2.a_2, m3.c_2, k5.b_2, m_2, p_2, e_2 {

    public static AppHelper instance;
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Reads the endpoint from request.e, the path from request.b, parameters from request.c,
     * headers from request.d, the method from request.h and the body from request.i.
     */
    public static q_2 buildRequest(Zb.m_2 request, h_2 configuration) {
        String uri = ((URI) request.e).toString();
        String resourcePath = (String) request.b;
        Pattern pattern = n_2.a;
        if (resourcePath != null && resourcePath.length() > 0) {
            if (resourcePath.startsWith("/")) {
                if (uri.endsWith("/")) {
                    uri = uri.substring(0, uri.length() - 1);
                }
            } else if (!uri.endsWith("/")) {
                uri = uri.concat("/");
            }

            try {
                // URLEncoder gives form encoding. Each match of n_2.a is then mapped to path
                // style: "+" becomes "%20", "*" becomes "%2A", "%7E" becomes "~", and "%2F"
                // becomes "/" so path separators survive. Other matches are kept as they are.
                String encoded = URLEncoder.encode(resourcePath, "UTF-8");
                Matcher matcher = n_2.a.matcher(encoded);
                StringBuffer stringBuffer = new StringBuffer(encoded.length());
                while (matcher.find()) {
                    String group = matcher.group(0);
                    String replacement = "+".equals(group) ? "%20" : "*".equals(group) ? "%2A" : "%7E".equals(group) ? "~" : "%2F".equals(group) ? "/" : group;
                    matcher.appendReplacement(stringBuffer, replacement);
                }
                matcher.appendTail(stringBuffer);
                // After "%2F" turns back into "/", a double slash is rewritten as "/%2F", so
                // "a//b" becomes "a/%2Fb" before it is combined with uri.
                uri = O_2.f(uri, stringBuffer.toString().replace("//", "/%2F"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java platform must support, so this branch only wraps
                // an exception that cannot occur in practice.
                throw new RuntimeException(e);
            }
        } else if (!uri.endsWith("/")) {
            uri = uri.concat("/");
        }
        String query = null;
        LinkedHashMap parameters = (LinkedHashMap) request.c;
        // Pairs follow LinkedHashMap insertion order and are joined with "&". A null value gives
        // "key=", so {a=1, b=null} yields "a=1&b=".
        if (!parameters.isEmpty()) {
            StringBuilder queryBuilder = new StringBuilder();
            try {
                Iterator it = parameters.entrySet().iterator();
                boolean first = true;
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    String key = (String) entry.getKey();
                    String encodedKey = URLEncoder.encode(key, "UTF-8");
                    String value = (String) entry.getValue();
                    String encodedValue = value == null ? "" : URLEncoder.encode(value, "UTF-8");
                    if (!first) {
                        queryBuilder.append("&");
                    }
                    queryBuilder.append(encodedKey);
                    queryBuilder.append("=");
                    queryBuilder.append(encodedValue);
                    first = false;
                }
            } catch (UnsupportedEncodingException e) {
                throw new IllegalArgumentException(e);
            }
            query = queryBuilder.toString();
        }
        o3.b_2 method = (o3.b_2) request.h;
        boolean hasContent = (ByteArrayInputStream) request.i != null;
        // a POST without content carries the parameters in its body instead of the query string
        boolean appendQuery = method != o3.b_2.POST || hasContent;
        if (query != null && appendQuery) {
            uri = O_2.g(uri, "?", query);
        }

        HashMap headers = new HashMap();
        URI endpoint = (URI) request.e;
        String host = endpoint.getHost();
        Pattern pattern2 = n_2.a;
        String scheme = H3.p_2.a(endpoint.getScheme());
        int port = endpoint.getPort();
        // getPort returns -1 when no port is given. An explicit port goes into Host only if it is
        // not the scheme default, so https on 8443 gives "host:8443" and https on 443 gives
        // "host".
        if (port > 0 && (!"http".equals(scheme) || port != 80) && (!"https".equals(scheme) || port != 443)) {
            host = O_2.l(host, ":").append(endpoint.getPort()).toString();
        }
        headers.put("Host", host);
        // Caller headers are copied after Host, so a caller-supplied Host replaces the computed
        // one.
        for (Map.Entry header : (Set<Map.Entry>) ((HashMap) request.d).entrySet()) {
            headers.put(header.getKey(), header.getValue());
        }
        // The form-encoded default is set only when Content-Type is missing or empty.
        if (((String) headers.get("Content-Type")) == null || ((String) headers.get("Content-Type")).isEmpty()) {
            StringBuilder contentType = new StringBuilder();
            contentType.append("application/x-www-form-urlencoded; charset=");
            contentType.append(H3.p_2.a("UTF-8"));
            headers.put("Content-Type", contentType.toString());
        }
        ByteArrayInputStream content = (ByteArrayInputStream) request.i;
        o3.b_2 patch = o3.b_2.PATCH;
        // appendQuery was decided earlier from the original method. A PATCH is sent as a POST, and
        // the original verb goes in the override header.
        if (method == patch) {
            method = o3.b_2.POST;
            headers.put("X-HTTP-Method-Override", patch.toString());
        }
        // A POST with no content of its own sends the query string as its body, and Content-Length
        // is the byte count of the same encoding.
        if (method == o3.b_2.POST && (ByteArrayInputStream) request.i == null && query != null) {
            content = new ByteArrayInputStream(query.getBytes(H3.p_2.a));
            headers.put("Content-Length", String.valueOf(query.getBytes(H3.p_2.a).length));
        }
        configuration.getClass();
        headers.put("Accept-Encoding", "identity");
        return new q_2(method.toString(), URI.create(uri), headers, content);
    }

    /**
     * Scans APKs in getApkPaths order and, within each, the ABIs in array order. It returns the
     * first hit with its ZipFile still open, so that file then belongs to the caller. It returns
     * null when no APK holds the entry.
     */
    public static d1.b_2 findNativeLibrary(Context context, String[] abis, String libraryName, v_2 logger) {
        ZipEntry zipEntry;
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            // up to five attempts to open the APK
            for (int attempt = 0; attempt < 5; attempt++) {
                try {
                    zipFile = new ZipFile(new File(apkPath), 1);
                    break;
                } catch (IOException ignored) {
                }
            }
            if (zipFile != null) {
                // The same lookups are repeated up to five times, and a hit returns at once. With
                // separator '/', abi "arm64-v8a" and name "libfoo.so", the entry is
                // "lib/arm64-v8a/libfoo.so".
                for (int pass = 0; pass < 5; pass++) {
                    for (String abi : abis) {
                        String entryName = "lib" + File.separatorChar + abi + File.separatorChar + libraryName;
                        logger.getClass();
                        v_2.M("Looking for %s in APK %s...", new Object[]{entryName, apkPath});
                        zipEntry = zipFile.getEntry(entryName);
                        if (zipEntry != null) {
                            d1.b_2 result = new d1.b_2(2, false);
                            result.b = zipFile;
                            result.c = zipEntry;
                            return result;
                        }
                    }
                }
                // The ZipFile is closed only when this APK held no match.
                try {
                    zipFile.close();
                } catch (IOException ignored) {
                }
            }
        }
        return null;
    }

    /**
     * Builds the pattern lib/([^/]*)/<libraryName> and collects group 1 from every matching entry
     * in every APK. "lib/x86/libfoo.so" yields "x86". The HashSet removes ABIs repeated across
     * splits, and the array order is unspecified. APKs that fail to open contribute nothing.
     */
    public static String[] findNativeLibraryAbis(Context context, String libraryName) {
        StringBuilder patternBuilder = new StringBuilder("lib");
        patternBuilder.append(File.separatorChar);
        patternBuilder.append("([^\\");
        patternBuilder.append(File.separatorChar);
        patternBuilder.append("]*)");
        patternBuilder.append(File.separatorChar);
        patternBuilder.append(libraryName);
        Pattern compile = Pattern.compile(patternBuilder.toString());
        HashSet hashSet = new HashSet();
        for (String apkPath : getApkPaths(context)) {
            ZipFile zipFile = null;
            try {
                zipFile = new ZipFile(new File(apkPath), 1);
            } catch (IOException ignored) {
            }

            if (zipFile != null) {
                Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    Matcher matcher = compile.matcher(((ZipEntry) entries.nextElement()).getName());
                    if (matcher.matches()) {
                        hashSet.add(matcher.group(1));
                    }
                }
                closeQuietly(zipFile);
            }
        }

        return (String[]) hashSet.toArray(new String[hashSet.size()]);
    }

    public static y_2 ofGrams(double d) {
        return new y_2(d, x_2.GRAMS);
    }

    public static U_2 ofMetersPerSecond(double d) {
        return new U_2(d, T_2.METERS_PER_SECOND);
    }

    @Override
    public void cancelLoad() {
    }

    @Override
    public CharSequence c(Preference preference) {
        EditTextPreference editTextPreference = (EditTextPreference) preference;
        // TextUtils.isEmpty(null) is true, so this branch is never taken and the summary always
        // comes from the resource lookup.
        if (!TextUtils.isEmpty(null)) {
            return null;
        }
        return editTextPreference.a.getString(2131689601);
    }

    /**
     * Synchronized so that concurrent callers create k.g at most once. After creation the null
     * branch below is not reached.
     */
    public synchronized k getInstance2() {
        if (k.g == null) {
            T0.c_2 manager = T0.c_2.a(u_2.a());
            i_2.e(manager, "getInstance(applicationContext)");
            k.g = new k(manager, new s_2(2));
        }
        k current = k.g;
        if (current != null) {
            return current;
        }
        i_2.m("instance");
        throw null;
    }

    @Override
    public Object get() {
        q0 clock = new q0();
        HashMap hashMap = new HashMap();
        Set flags = Collections.EMPTY_SET;
        if (flags == null) {
            throw new NullPointerException("Null flags");
        }
        // Each priority gets an o5.b_2 built from two numbers and a flag set. DEFAULT uses 30000
        // and 86400000, HIGHEST uses 1000 and 86400000, and both have no flags.
        hashMap.put(d_2.DEFAULT, new o5.b_2(30000L, 86400000L, flags));
        if (flags == null) {
            throw new NullPointerException("Null flags");
        }
        hashMap.put(d_2.HIGHEST, new o5.b_2(1000L, 86400000L, flags));
        if (flags == null) {
            throw new NullPointerException("Null flags");
        }
        Set idleFlags = Collections.unmodifiableSet(new HashSet(Arrays.asList(new o5.d_2[]{o5.d_2.DEVICE_IDLE})));
        if (idleFlags == null) {
            throw new NullPointerException("Null flags");
        }
        // VERY_LOW uses 86400000 for both values and is the only entry that carries DEVICE_IDLE.
        hashMap.put(d_2.VERY_LOW, new o5.b_2(86400000L, 86400000L, idleFlags));
        // Three keys are configured, so this throws whenever d_2 declares more than three
        // constants.
        if (hashMap.keySet().size() < d_2.values().length) {
            throw new IllegalStateException("Not all priorities have been configured");
        }
        new HashMap();
        return new o5.a_2(clock, hashMap);
    }

    @Override
    public Object i(Object obj) {
        G3.b_2 context = (G3.b_2) obj;
        f_2 result = new f_2();
        P_2 reader = context.a;
        reader.J();
        // "IdentityId" fills result.a and "Credentials" fills result.b through the lazily created
        // d4.d_2 singleton. Any other name is passed to V() instead, so unknown fields do not stop
        // the loop.
        while (reader.M()) {
            String name = reader.Q();
            if (name.equals("IdentityId")) {
                ac.d_2.w();
                result.a = context.a.R();
            } else if (!name.equals("Credentials")) {
                context.a.V();
            } else {
                if (d4.d_2.a == null) {
                    d4.d_2.a = new d4.d_2();
                }
                result.b = d4.d_2.k(context);
            }
        }
        context.a.L();
        return result;
    }

    /**
     * next always reports nothing, and a and b always throw NoSuchElementException.
     */
    @Override
    public boolean next() {
        return false;
    }

    @Override
    public long a() {
        throw new NoSuchElementException();
    }

    @Override
    public long b() {
        throw new NoSuchElementException();
    }

    public void setCardRadius(o_2 delegate, float f) {
        t.a_2 background = (t.a_2) ((Drawable) delegate.b);
        boolean useCompatPadding = ((CardView) delegate.c).getUseCompatPadding();
        boolean preventCornerOverlap = ((CardView) delegate.c).getPreventCornerOverlap();
        // The background is changed and invalidated only when the radius, compat padding or
        // overlap setting differs from what it already holds.
        if (!(((double) f) == ((double) background.e) && background.f == useCompatPadding && background.g == preventCornerOverlap)) {
            background.e = f;
            background.f = useCompatPadding;
            background.g = preventCornerOverlap;
            background.b(null);
            background.invalidateSelf();
        }
        // Without compat padding, all padding is zero. Otherwise left and right share the ceiling
        // of t.b_2.a, and top and bottom share the ceiling of t.b_2.b.
        if (!((CardView) delegate.c).getUseCompatPadding()) {
            delegate.p(0, 0, 0, 0);
            return;
        }
        float shadowSize = ((t.a_2) ((Drawable) delegate.b)).e;
        float cornerRadius = ((t.a_2) ((Drawable) delegate.b)).a;
        int ceil = (int) Math.ceil(t.b_2.a(shadowSize, cornerRadius, ((CardView) delegate.c).getPreventCornerOverlap()));
        delegate.p(ceil, (int) Math.ceil(t.b_2.b(shadowSize, cornerRadius, ((CardView) delegate.c).getPreventCornerOverlap())), ceil, (int) Math.ceil(t.b_2.b(shadowSize, cornerRadius, ((CardView) delegate.c).getPreventCornerOverlap())));
    }

    @Override
    public void load() throws IOException {
        // The outer lock lets only one caller load at a time. The inner lock guards the flag and
        // the offset, and the flag is set only after the offset is stored, so a true flag always
        // means the offset is ready. If y1.a_2.a() throws, the flag stays false and a later call
        // tries again.
        synchronized (y1.a_2.a) {
            Object lock = y1.a_2.b;
            synchronized (lock) {
                if (y1.a_2.c) {
                    return;
                }
            }
            // the value is fetched without holding the inner lock
            long offset = y1.a_2.a();
            synchronized (lock) {
                y1.a_2.d = offset;
                y1.a_2.c = true;
            }
        }
    }

    /**
     * The base APK always comes first, followed by the splits in their given order. Two split dirs
     * give an array of three paths.
     */
    public static String[] getApkPaths(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo.splitSourceDirs == null || applicationInfo.splitSourceDirs.length == 0) {
            return new String[]{applicationInfo.sourceDir};
        }

        int length = applicationInfo.splitSourceDirs.length;
        String[] paths = new String[length + 1];
        paths[0] = applicationInfo.sourceDir;
        System.arraycopy(applicationInfo.splitSourceDirs, 0, paths, 1, applicationInfo.splitSourceDirs.length);
        return paths;
    }
}
