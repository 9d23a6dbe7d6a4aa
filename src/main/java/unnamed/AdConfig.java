package unnamed;

/**
 * The "user" node of the remote database: ad unit ids, the two enable flags and the more-apps
 * link. The defaults are what every screen reads until the database delivers a node.
 */
public class AdConfig {
    private String adMobAppID = "";
    private String adMobInter = "";
    private String fbInter = "";
    /**
     * The two flags are ints rather than booleans and start at 0. Every screen reading them sees 0
     * until a node is delivered.
     */
    private int isAdmobEnable = 0;
    private int isfbEnable = 0;
    private String moreapps = "";

    public String getAdMobAppID() {
        return adMobAppID;
    }

    public String getAdMobInter() {
        return adMobInter;
    }

    public String getFbInter() {
        return fbInter;
    }

    public int getIsAdmobEnable() {
        return isAdmobEnable;
    }

    public int getIsfbEnable() {
        return isfbEnable;
    }

    public String getMoreapps() {
        return moreapps;
    }
}
