/*
 * Holds only the AppIdsUpdater callback interface; no code here obtains an ID.
 */
package gank.com.andriodgamesdk.utils;

/**
 * The OAID helper is OAIDHelper; only this callback shape is used under this name.
 */
public class MiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }
}
