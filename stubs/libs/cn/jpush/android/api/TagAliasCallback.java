// Stand-in for JPush's TagAliasCallback (cn.jpush.android.api), which the registry does not serve: told
// the result code (0 = success), alias and tags of an alias/tag call.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int responseCode, String alias, Set<String> tags);
}
