/*
 * Performs a GET on a URL and returns the whole response body as UTF-8 text, letting any
 * IOException from connecting or reading reach the caller.
 */
package androidx.info.speedcalc.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTPのUtilクラス
 */
public class UtilHttp {

    /**
     * GETで取得した本文を文字列で返す
     *
     * @param strUrl
     * @return the response body as UTF-8 text
     */
    public static String getHttpStr(String strUrl) throws IOException {
        HttpURLConnection con = (HttpURLConnection) new URL(strUrl).openConnection();
        try {
            con.setRequestMethod("GET");
            InputStream in = con.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The body is copied in 4096-byte chunks until read returns -1, so a body of any
            // length ends up whole in memory.
            byte[] buf = new byte[4096];
            int len;
            while (-1 != (len = in.read(buf))) {
                out.write(buf, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // The connection is released whether reading succeeds or throws.
            con.disconnect();
        }
    }
}
