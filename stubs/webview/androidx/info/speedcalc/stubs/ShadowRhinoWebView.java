/*
 * Stand-in for the WebView's JavaScript engine under Robolectric, where a WebView runs no script
 * (a renderer is not rebuilt). On loadUrl of a file:///android_asset/ page it runs the page's
 * scripts with Rhino, with location.search as a browser gives it and the objects given to
 * addJavascriptInterface, keeps document.title for getTitle(), then calls the WebViewClient's
 * onPageFinished on the main looper, as a page load does. Registered in robolectric.properties.
 */
package androidx.info.speedcalc.stubs;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowRhinoWebView extends ShadowWebView {

    private static final String ASSETS = "file:///android_asset/";
    private static final Pattern SCRIPT =
            Pattern.compile("<script(?:\\s+src=\"([^\"]+)\")?>(.*?)</script>", Pattern.DOTALL);

    @RealObject private WebView realWebView;
    private final Map<String, Object> interfaces = new LinkedHashMap<>();
    private String title;

    @Implementation
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        interfaces.put(name, object);
    }

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        // Other URLs load here with no script run at all, unlike a real WebView, which runs the
        // scripts of any page it loads.
        if (!url.startsWith(ASSETS)) {
            return;
        }
        int query = url.indexOf('?');
        String page = url.substring(ASSETS.length(), query < 0 ? url.length() : query);
        String search = query < 0 ? "" : url.substring(query).replace(" ", "%20");
        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            cx.getWrapFactory().setJavaPrimitiveWrap(false);
            Scriptable scope = cx.initStandardObjects();
            Scriptable location = cx.newObject(scope);
            location.put("search", location, search);
            scope.put("location", scope, location);
            // The page gets only location.search and document.title; a script touching any other
            // DOM object fails here, where a browser supplies it.
            Scriptable document = cx.newObject(scope);
            document.put("title", document, "");
            scope.put("document", scope, document);
            for (Map.Entry<String, Object> entry : interfaces.entrySet()) {
                scope.put(entry.getKey(), scope, bridge(entry.getValue(), cx, scope));
            }
            Matcher script = SCRIPT.matcher(readAsset(page));
            while (script.find()) {
                String source = script.group(1) != null ? readAsset(script.group(1)) : script.group(2);
                // A script error is thrown out of loadUrl to the caller here, while a real WebView
                // keeps it within the page and loadUrl returns normally.
                cx.evaluateString(scope, source, page, 1, null);
            }
            title = Context.toString(document.get("title", document));
        } finally {
            Context.exit();
        }
        final WebViewClient client = getWebViewClient();
        if (client != null) {
            new Handler(Looper.getMainLooper()).post(() -> client.onPageFinished(realWebView, url));
        }
    }

    @Implementation
    protected String getTitle() {
        return title;
    }

    /** As in a WebView, a script reaches the @JavascriptInterface methods of the object alone. */
    private static Scriptable bridge(Object target, Context cx, Scriptable scope) {
        Scriptable bridge = cx.newObject(scope);
        for (Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            method.setAccessible(true);
            bridge.put(method.getName(), bridge, new BaseFunction() {
                @Override
                public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
                    Object[] params = new Object[args.length];
                    for (int i = 0; i < args.length; i++) {
                        params[i] = Context.jsToJava(args[i], method.getParameterTypes()[i]);
                    }
                    try {
                        return Context.javaToJS(method.invoke(target, params), scope);
                    } catch (ReflectiveOperationException e) {
                        throw Context.throwAsScriptRuntimeEx(e);
                    }
                }
            });
        }
        return bridge;
    }

    private static String readAsset(String name) {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("no asset " + name, e);
        }
    }
}
