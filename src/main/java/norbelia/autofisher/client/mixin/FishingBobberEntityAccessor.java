package norbelia.autofisher.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1536;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads the vanilla "a fish is on the line" flag.
 */
@Environment(EnvType.CLIENT)
@Mixin(class_1536.class)
public interface FishingBobberEntityAccessor {

    /**
     * The accessor names its target explicitly because the getter name differs from the field
     * name.
     */
    @Accessor("field_23232")
    boolean isCaughtFish();
}
