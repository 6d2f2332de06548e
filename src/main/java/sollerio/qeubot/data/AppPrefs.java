/*
 * Static getters over one private SharedPreferences file named "qeuBot", each returning a stored
 * setting or its default. getPrefs fetches the file again on every call.
 */
package sollerio.qeubot.data;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefs {
    public static boolean isAppendEnabled(Context c){
        return getPrefs(c).getBoolean("append_key", true);
    }
    public static boolean isAutoSendResult(Context c){
        return getPrefs(c).getBoolean("auto_send_result_key", true);
    }  
    public static boolean isThemeDark(Context c){
        return getPrefs(c).getBoolean("theme_key", false);
    }
    public static boolean isShowToast(Context c){
        return getPrefs(c).getBoolean("show_toast", true);
    }
    public static boolean isFirstStart(Context c){
        return getPrefs(c).getBoolean("firstStart", true);
    }
    public static String getNewsNumber(Context c){
        // Numeric settings such as this one and the Bing count are kept as strings. Callers get
        // "4" or "6" and use them as text, as BingActivity does when it builds its URL.
        return getPrefs(c).getString("news_number_key", "4");
    }
    public static String getWikiLanguage(Context c){
        return getPrefs(c).getString("wiki_language_key", "en");
    }
    public static String getWhatsAppPackage(Context c){
        return getPrefs(c).getString("wa_key", "com.whatsapp");
    } 
    public static String getBingSafeSearch(Context c){
        return getPrefs(c).getString("bing_safe_key", "Moderate");
    }
    public static String getBingApiKey(Context c){
        // The only getter whose default is null; BingActivity checks for null or empty before
        // warning the user.
        return getPrefs(c).getString("bing_api_key", null);
    }    
    public static String getBingCount(Context c){
        return getPrefs(c).getString("bing_count_key", "6");
    }
    public static SharedPreferences getPrefs(Context c){
        return c.getSharedPreferences("qeuBot", Context.MODE_PRIVATE);
    }
}
