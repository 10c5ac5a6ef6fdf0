/*
 * Wraps Android SharedPreferences behind one shared instance. Callers get it from getInstance and
 * call injectContext to supply a Context, then read, write, test and delete typed values in the
 * preference file named by path on each call. Every storage method of the instance opens that file
 * with mode 0, and each write goes through an Editor that ends with apply. Two static helpers skip
 * the instance and keep a single boolean flag in the "userInfo" file, using the Context passed to
 * them.
 */
package base.app.com.soldador.shakeconfigcenter;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SharedPreferenceUtil{
    private SharedPreferenceUtil() {}
    /**
     * Created eagerly when the class loads, so every getInstance call returns this same object.
     */
    private static SharedPreferenceUtil sharedPreferenceUtil = new SharedPreferenceUtil();
    public static SharedPreferenceUtil getInstance(){
        return sharedPreferenceUtil;
    }
    /**
     * Must be set through injectContext before any instance read or write, because each of them
     * dereferences it; a later injectContext call replaces it for every caller of the singleton.
     */
    Context context;
    /**
     * Returns the singleton itself, so a call can be chained, as in
     * getInstance().injectContext(ctx).getIntValueFromSP(...).
     */
    public SharedPreferenceUtil injectContext(Context context){
        this.context = context;
        return sharedPreferenceUtil;
    }
    /**
     * Instance constants; only MODE_PRIVATE is used, as the mode argument of every
     * getSharedPreferences call below, and its 0 matches Context.MODE_PRIVATE.
     */
    public final int MODE_PRIVATE = 0;
    public final int MODE_WORLD_READABLE = 1;
    public final int MODE_WORLD_WRITEABLE = 2;

    /**
     * apply writes the change to the in-memory preferences at once and to disk in the background,
     * so a read right after sees the new value.
     */
    public void setStringDataIntoSP(String path,String key,String value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key,value).apply();
    }

    public void setBooleanDataIntoSP(String path,String key,Boolean value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key,value).apply();
    }

    public void setIntDataIntoSP(String path,String key,int value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key,value).apply();
    }
    public void setFloatDataIntoSP(String path,String key,Float value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(key,value).apply();
    }
    public void setLongDataIntoSP(String path,String key,Long value){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(key,value).apply();
    }

    /**
     * Overloads without a default fall back to "", 0, 0f, false or 0L when the key is absent.
     */
    public String getStringValueFromSP(String path,String key){
        return getStringValueFromSP(path,key,"");
    }

    public String getStringValueFromSP(String path,String key,String defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        return sharedPreferences.getString(key,defValue);
    }



    public Float getFloatValueFromSP(String path,String key){
        return getFloatValueFromSP(path,key,0f);
    }

    public Float getFloatValueFromSP(String path,String key,Float defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        return sharedPreferences.getFloat(key,defValue);
    }

    public int getIntValueFromSP(String path,String key){
        return getIntValueFromSP(path,key,0);
    }

    public int getIntValueFromSP(String path,String key,int defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        return sharedPreferences.getInt(key,defValue);
    }
    public boolean getBooleanValueFromSP(String path,String key){
        return getBooleanValueFromSP(path,key,false);
    }
    public boolean getBooleanValueFromSP(String path,String key,Boolean defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        return sharedPreferences.getBoolean(key,defValue);
    }

    public Long getLongValueFromSP(String path,String key){
        return getLongValueFromSP(path,key,0L);
    }

    public Long getLongValueFromSP(String path,String key,Long defValue){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        // A null default is replaced by 0L before the lookup, so getLongValueFromSP(p, "k", null)
        // on a missing key returns 0.
        return sharedPreferences.getLong(key,defValue != null ? defValue : 0L);
    }
    /**
     * Stores every entry of map in one Editor, choosing the put method from the value's exact
     * runtime class; a null or empty map writes nothing.
     */
    public void setDataIntoSP(String path, HashMap<String, Object> map){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (map!=null&&!map.isEmpty()){
            for (String key : map.keySet()) {
                Object o = map.get(key);
                // Exact class comparison, so a value of any type other than these five, such as a
                // Double, is skipped without being stored.
                if (o.getClass() ==String.class){
                    editor.putString(key, (String) o);
                }else if (o.getClass() == Integer.class){
                    editor.putInt(key,(Integer)o);
                }else if (o.getClass() == Boolean.class){
                    editor.putBoolean(key,(Boolean)o);
                }else if (o.getClass() == Long.class){
                    editor.putLong(key,(Long)o);
                }else if (o.getClass() == Float.class){
                    editor.putFloat(key,(Float) o);
                }
            }
            // One apply for the whole map, so all entries are saved together.
            editor.apply();
        }
    }
    /**
     * Here each map value is a Class token that names the type to read, not a value. The result
     * lists one entry per recognized token, in the HashMap's key iteration order. For example,
     * {"age": Integer.class, "x": Double.class} yields [stored age or 0], and "x" is dropped.
     */
    public List<Object> getValuesFromSP(String path, HashMap<String,Object> map){
        List<Object> list = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        if (map!=null && !map.isEmpty()){
            for (String key : map.keySet()) {
               Object obj = map.get(key);
               if (obj ==String.class ){
                   list.add(sharedPreferences.getString(key,""));
               } else if (obj == Integer.class){
                   list.add(sharedPreferences.getInt(key,0));
               }else if (obj == Boolean.class){
                   list.add(sharedPreferences.getBoolean(key,false));
               }else if (obj == Long.class){
                   list.add(sharedPreferences.getLong(key,0L));
               }else if (obj == Float.class){
                   list.add(sharedPreferences.getFloat(key,0f));
               }
            }
        }
        // Empty when map is null, empty, or holds no recognized Class token.
        return list;
    }
    public Map<String ,?> getAllFromSP(String path){
       SharedPreferences sharedPreferences = context.getSharedPreferences(path,MODE_PRIVATE);
        return sharedPreferences.getAll();
    }
    public boolean hasKeyInSP(String path,String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        return sharedPreferences.contains(key);
    }
    /**
     * Opens an Editor only when the key exists, so removing an absent key does nothing.
     */
    public void deleteValueInSP(String path,String key){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        if (sharedPreferences.contains(key)){
            SharedPreferences.Editor editor =  sharedPreferences.edit();
            editor.remove(key).apply();
        }
    }
    /**
     * Removes every key in the file named by path, not only keys written by this class.
     */
    public void deleteAllInSP(String path){
        SharedPreferences sharedPreferences = context.getSharedPreferences(path, MODE_PRIVATE);
        SharedPreferences.Editor editor =  sharedPreferences.edit();
        editor.clear().apply();
    }



    /**
     * Defaults to true, so the result is true until setReplaceResourceEveryTime stores false.
     */
    public static boolean shouldReplaceResourceEveryTime(Context context){
        return context.getSharedPreferences("userInfo",Context.MODE_PRIVATE).getBoolean("shouldReplaceResourceEveryTime",true);
    }
    /**
     * Writes the same "userInfo" key that shouldReplaceResourceEveryTime reads.
     */
    public static void setReplaceResourceEveryTime(Context context,boolean value){
        context.getSharedPreferences("userInfo",Context.MODE_PRIVATE).edit().putBoolean("shouldReplaceResourceEveryTime",value).apply();
    }
}
