/*
 * Stores Base64-encoded strings in SharedPreferences, one preference file per category, org and
 * user, and keeps a JSON index of the org/user pairs that were written or cleared. getCacheValue,
 * setCacheValue and clearCacheAt map indexes 0 to 3 to four fixed prefixes and call readCache,
 * writeCache and clearPrefs, which add the constructor's org and user to form the file name.
 * writeCache and clearPrefs then call recordAccount to add the pair to the index, and
 * getAccountsWithData reads the index back, keeping only the pairs whose index-2 file holds data.
 * Failures are swallowed, so reads return empty data and writes silently do nothing.
 */
package org.vellevio.grpc;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrefsCache {
    /**
     * org and user are part of every per-account file name and form the identity stored in the
     * index.
     */
    private final String org;
    private final String user;
    private Context context;

    public PrefsCache(Context context, String org, String user) {
        this.context = context;
        this.org = org;
        this.user = user;
    }

    /**
     * An index outside 0 to 3 matches no case and returns an empty string.
     */
    public String getCacheValue(int idx) {
        String data = "";
        switch(idx) {
            case 0:
                data = readCache("org.sunhua.grpc.cache.YANGLAO");
                break;
            case 1:
                data = readCache("org.sunhua.grpc.cache.GJJ");
                break;
            case 2:
                data = readCache("org.sunhua.grpc.cache.PBCCRC");
                break;
            case 3:
                data = readCache("org.sunhua.grpc.cache.CHSI");
                break;
        }
        return data;
    }

    /**
     * Indexes outside 0 to 3 are ignored.
     */
    public void setCacheValue(int idx, String value) {
        switch(idx) {
            case 0:
                writeCache("org.sunhua.grpc.cache.YANGLAO", value);
                break;
            case 1:
                writeCache("org.sunhua.grpc.cache.GJJ", value);
                break;
            case 2:
                writeCache("org.sunhua.grpc.cache.PBCCRC", value);
                break;
            case 3:
                writeCache("org.sunhua.grpc.cache.CHSI", value);
                break;
        }
    }

    public void clearCacheAt(int idx) {
        switch(idx) {
            case 0:
                clearPrefs("org.sunhua.grpc.cache.YANGLAO");
                break;
            case 1:
                clearPrefs("org.sunhua.grpc.cache.GJJ");
                break;
            case 2:
                clearPrefs("org.sunhua.grpc.cache.PBCCRC");
                break;
            case 3:
                clearPrefs("org.sunhua.grpc.cache.CHSI");
                break;
        }
    }

    /**
     * Writes to one shared file whose name holds no org or user, so each key is shared across
     * accounts; unlike writeCache it does not touch the index.
     */
    public void storeEncoded(String key, String contacts) {
        try {
            String contactsEncoded = Base64.encodeToString(contacts.getBytes(), Base64.DEFAULT);
            SharedPreferences sharedPref = context.getSharedPreferences("org.sunhua.grpc.cache.GrpcContacts", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString(key, contactsEncoded);
            editor.commit();
        }
        catch (Exception e) { }
    }

    public String readCache(String prefix) {
        String result = "";
        try {
            // Prefix P, org "a" and user "b" give file "P.a.b"; writeCache and clearPrefs build
            // the same name, so all three must stay in step.
            String key = prefix + "." + this.org + "." + this.user;
            SharedPreferences sharedPref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            String src = sharedPref.getString("cache", "");
            // A stored value of length 0 or 1 counts as no data; Base64 of any nonempty value is
            // longer than that.
            if (src != null && src.length() > 1) {
                // Decoding uses the platform default charset, matching the getBytes call in
                // writeCache.
                result = new String(Base64.decode(src, Base64.DEFAULT));
            }
        } catch (Exception e) { }
        return result;
    }

    public void writeCache(String prefix, String value) {
        try {
            String key = prefix + "." + this.org + "." + this.user;
            String dst = Base64.encodeToString(value.getBytes(), Base64.DEFAULT);

            SharedPreferences sharedPref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putString("cache", dst);
            editor.commit();

            // Registers this org/user pair in the index only after the write has committed.
            recordAccount();
        } catch(Exception e) { }
    }

    public void clearPrefs(String prefix) {
        try {
            String key = prefix + "." + this.org + "." + this.user;
            SharedPreferences sharedPref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            // Removes every key in this account's file for the prefix, not only "cache".
            editor.clear();
            editor.commit();

            // The pair stays in the index after clearing; getAccountsWithData filters by data only
            // through the index-2 file.
            recordAccount();
        } catch(Exception e) { }
    }

    public void recordAccount() {
        try {
            // The index file holds, under key "cache", a JSON array such as
            // [{"org":"a","user":"b"}].
            String key = "org.sunhua.grpc.cache";
            SharedPreferences sharedPref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            String src = sharedPref.getString("cache", "");

            // create a new entry
            JSONObject entry = new JSONObject();
            entry.put("org", String.valueOf(this.org));
            entry.put("user", String.valueOf(this.user));

            JSONArray collections = new JSONArray();
            Boolean found = false;
            if (src != null && src.length() > 0) {
                // search for existing entry
                collections = new JSONArray(src);
                int count = collections.length();
                for(int i = 0; i < count; i++) {
                    JSONObject obj = collections.getJSONObject(i);
                    String orgName = obj.getString("org");
                    String userName = obj.getString("user");
                    if (orgName != null && orgName.equals(this.org) &&
                            userName != null && userName.equals(this.user)) {
                        found = true;
                        break;
                    }
                }
            }
            // Appends only when no entry matches both org and user, so repeated writes keep one
            // entry per pair.
            if (found == false) {
                // then write back
                collections.put(entry);
                String dst = collections.toString();
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString("cache", dst);
                editor.commit();
            }
        } catch(Exception e) { }
    }

    public JSONArray getAccountsWithData() {
        JSONArray result = new JSONArray();
        JSONArray collections;
        int count;
        try {
            String key = "org.sunhua.grpc.cache";
            SharedPreferences sharedPref = context.getSharedPreferences(key, Context.MODE_PRIVATE);
            String src = sharedPref.getString("cache", "");
            if (src == null || src.length() <= 0) {
                return result;
            }
            collections = new JSONArray(src);
            count = collections.length();
        } catch(Exception e) {
            // An unreadable index yields an empty array.
            return result;
        }
        for (int i = 0; i < count; i++) {
            try {
                JSONObject obj = collections.getJSONObject(i);
                String orgName = obj.getString("org");
                String userName = obj.getString("user");
                // Only the index-2 prefix decides whether an account is listed; data under the
                // other three prefixes is not checked.
                String key2 = "org.sunhua.grpc.cache.PBCCRC." + orgName + "." + userName;
                SharedPreferences sharedPref2 = context.getSharedPreferences(key2, Context.MODE_PRIVATE);
                String cache = sharedPref2.getString("cache", "");
                // only accounts with stored contents are listed
                if (cache.length() > 1) {
                    result.put(obj);
                }
            } catch (Exception e) {}
        }
        return result;
    }
}
