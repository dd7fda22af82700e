/*
 * Translates text with one GET to the web translator and flattens the answer. The query carries
 * the source and target codes as given, plus the text URL-encoded as UTF-8. The reply's first
 * array lists sentence parts, and their first entries are joined in order. Any failure, whether no
 * answer or unexpected JSON, yields NOT_TRANSLATED instead of an exception.
 */
package com.velvatia.dichtrungviet.translate_google_web;

import com.velvatia.dichtrungviet.nhandangchuviet.netsupport.BaseNetSupport;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Translates through Google's web translator, the service its web page uses.
 */
public class TranslateWebUtils {

    /** What MainActivity shows, and saves, when the service cannot be reached or answers oddly. */
    public static final String NOT_TRANSLATED = "Không dịch được, hãy thử lại";

    /**
     * @param from source code as MainActivity passes it: vi, zh-CN or zh-TW
     * @param to   target code
     * @return the translated sentence parts joined, or NOT_TRANSLATED
     */
    public static String translate(String text, String from, String to) {
        try {
            // Only the text is encoded; from and to go in raw, so they must already be safe query
            // values such as zh-CN. Spaces in the text become plus signs.
            String answer = BaseNetSupport.method_GET("https://translate.googleapis.com/translate_a/single?client=gtx&dt=t&sl="
                    + from + "&tl=" + to + "&q=" + URLEncoder.encode(text, "UTF-8"));
            if (answer == null) {
                return NOT_TRANSLATED;
            }
            // [[["translated part","source part",...], ...], ...]
            JSONArray parts = new JSONArray(answer).getJSONArray(0);
            StringBuilder result = new StringBuilder();
            for (int i = 0; i < parts.length(); i++) {
                // Parts are joined with no separator: parts ["你好","xin chào"] and ["你","bạn"] give
                // 你好你. optString gives an empty string, rather than throwing, for a part with no
                // first entry.
                result.append(parts.getJSONArray(i).optString(0));
            }
            return result.toString();
        } catch (UnsupportedEncodingException | JSONException e) {
            // A body that does not have the expected array shape, such as an error page, ends up
            // here.
            return NOT_TRANSLATED;
        }
    }
}
