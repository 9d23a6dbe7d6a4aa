// Stand-in for AdMob's ad request and its builder.
package unnamed;

public class AdRequest {

    public static class AdRequestBuilder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
