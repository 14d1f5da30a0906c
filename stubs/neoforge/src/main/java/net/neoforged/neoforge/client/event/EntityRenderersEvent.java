// Stand-in for NeoForge's EntityRenderersEvent: keeps the registered renderer factories.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public abstract class EntityRenderersEvent extends Event implements IModBusEvent {
    /** Entity renderers made from the registered factories, by entity type. */
    public static final Map<EntityType<?>, EntityRenderer<?>> ENTITY_RENDERERS = new LinkedHashMap<>();

    public static class RegisterRenderers extends EntityRenderersEvent {
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            // Builds the renderer at once from an empty context and keeps it in ENTITY_RENDERERS.
            // NeoForge only records the factory, which the game calls later with a full context.
            ENTITY_RENDERERS.put(entityType, provider.create(new EntityRendererProvider.Context()));
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            Minecraft.getInstance().getBlockEntityRenderDispatcher().register(type, provider.create(new BlockEntityRendererProvider.Context()));
        }
    }
}
