package com.solvadex.base;

/**
 * Which environment the base library works against. The app sets BASE_UPDATE_SERVER per flavour
 * (STConstants.changeBaseURL) and hands an instance to InitBaseLib.configMockManager.
 */
public class GSBaseConfigManager {

    /** Host of the update server (checkVersion.do), ending with "/". */
    public static String BASE_UPDATE_SERVER = "";

    private final Boolean mRelease;

    /**
     * Follows the build: release unless GSBaseConstants.isDebug, read at each call.
     */
    public GSBaseConfigManager() {
        mRelease = null;
    }

    /**
     * @param release true for a release build talking to the production servers
     */
    public GSBaseConfigManager(boolean release) {
        mRelease = release;
    }

    /** True for a release build (production business keys and upload addresses). */
    public boolean isRelease() {
        if (mRelease == null) {
            return !GSBaseConstants.isDebug;
        }
        return mRelease;
    }

    /** True when requests go to the production servers; the servers follow the build type. */
    public boolean isReleaseServer() {
        return isRelease();
    }
}
