package net.irisshaders.iris.api.v0;

/** Lets a test say whether a shader pack is in use, as the shader mod's API answers. */
public final class IrisApi {
    public static boolean shaderPackInUse;
    private static final IrisApi INSTANCE = new IrisApi();

    public static IrisApi getInstance() {
        return INSTANCE;
    }

    public boolean isShaderPackInUse() {
        return shaderPackInUse;
    }
}
