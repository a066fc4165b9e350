package bridetia.stalapi;

import bridetia.stalapi.capes.client.CapeClientConfig;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The mod's entry class. Event handlers join through their {@code @EventBusSubscriber} classes.
 */
@Mod("stalapi")
public final class StalApi {
    public static final Logger LOGGER = LoggerFactory.getLogger("stalapi");

    public StalApi(IEventBus modEventBus, ModContainer container) {
        // CapeClientConfig is client-only, so a dedicated server never loads it.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            container.registerConfig(ModConfig.Type.CLIENT, CapeClientConfig.SPEC);
        }
    }
}
