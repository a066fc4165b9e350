package bridetia.stalapi.capes;

/**
 * Raw-file addresses of a mod's cape files: {@code <base>/<owner>/<repo>/<branch>/<modId>/...}.
 * The base is GitHub's raw-content host unless the system property {@code stalapi.capes.baseUrl}
 * names another, read each time an address is built.
 */
public final class CapeSource {
    private static final String DEFAULT_BASE_URL = "https://raw.githubusercontent.com";

    private CapeSource() {}

    public static String capeTextureUrl(CapeRepository.Ref ref, String modId, String capeName) {
        return modUrl(ref, modId) + capeName + ".png";
    }

    public static String capeMcmetaUrl(CapeRepository.Ref ref, String modId, String capeName) {
        return modUrl(ref, modId) + capeName + ".png.mcmeta";
    }

    public static String indexUrl(CapeRepository.Ref ref, String modId) {
        return modUrl(ref, modId) + "capes.json";
    }

    private static String modUrl(CapeRepository.Ref ref, String modId) {
        String base = System.getProperty("stalapi.capes.baseUrl", DEFAULT_BASE_URL);
        return base + '/' + ref.owner() + '/' + ref.repo() + '/' + ref.branch() + '/' + modId + '/';
    }
}
