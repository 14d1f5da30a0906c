// Stand-in for the Minecraft 1.7.10 client class of this name: only the members the mod calls, doing plain work.
package net.minecraft.client;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityClientPlayerMP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.PlayerControllerMP;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.particle.EffectRenderer;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IReloadableResourceManager;
import net.minecraft.client.resources.IResource;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.IResourceManagerReloadListener;
import net.minecraft.client.resources.SkinManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.network.NetworkManager;
import net.minecraft.util.ResourceLocation;

/**
 * The client: its world and player (set by the host), the entity it views from, its screen, options, particles,
 * sounds and its connection to the (integrated) server. Nothing is drawn.
 */
public class Minecraft {

    private static final Minecraft theMinecraft = new Minecraft();

    public int field_71443_c = 854;
    public int field_71440_d = 480;
    public WorldClient field_71441_e;
    public EntityClientPlayerMP field_71439_g;
    public EntityLivingBase field_71451_h;
    public GuiScreen field_71462_r;
    public NetworkManager field_71453_ak;
    public PlayerControllerMP field_71442_b = new PlayerControllerMP(this);
    public FontRenderer field_71466_p = new FontRenderer();
    public GameSettings field_71474_y = new GameSettings();
    public EffectRenderer field_71452_i = new EffectRenderer();
    public RenderGlobal field_71438_f = new RenderGlobal();
    private final TextureManager renderEngine = new TextureManager();
    private final SoundHandler mcSoundHandler = new SoundHandler();
    private final SkinManager field_152350_aA = new SkinManager();

    /** Resources are read from assets/<domain>/<path> on the class path. */
    private final IReloadableResourceManager mcResourceManager = new IReloadableResourceManager() {
        @Override
        public IResource func_110536_a(ResourceLocation location) throws IOException {
            String path = "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
            InputStream in = Minecraft.class.getClassLoader().getResourceAsStream(path);
            if (in == null) throw new FileNotFoundException(location.toString());
            return () -> in;
        }

        @Override
        public void func_110542_a(IResourceManagerReloadListener listener) {
            listener.func_110549_a(this);
        }
    };

    public static Minecraft func_71410_x() {
        return theMinecraft;
    }

    public NetHandlerPlayClient func_147114_u() {
        return field_71453_ak == null ? null : (NetHandlerPlayClient) field_71453_ak.func_150729_e();
    }

    /** Closes the open screen and shows the given one (or none), laid out at the display's scaled size. */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution resolution = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, resolution.func_78326_a(), resolution.func_78328_b());
        }
    }

    /** One client tick: the screen, the client world's entities, the particles and the sounds. */
    public void func_71407_l() {
        if (field_71462_r != null) field_71462_r.func_73876_c();
        if (!func_147113_T() && field_71441_e != null) {
            field_71441_e.func_72939_s();
            field_71452_i.func_78868_a();
        }
        mcSoundHandler.func_73660_a();
    }

    /** True while a screen that pauses the game is open. */
    public boolean func_147113_T() {
        return field_71462_r != null && field_71462_r.func_73868_f();
    }

    /** Runs a task on the client thread: the stand-in has one thread, so it runs now. */
    public void func_152344_a(Runnable task) {
        task.run();
    }

    public TextureManager func_110434_K() {
        return renderEngine;
    }

    public IResourceManager func_110442_L() {
        return mcResourceManager;
    }

    public SoundHandler func_147118_V() {
        return mcSoundHandler;
    }

    public SkinManager func_152342_ad() {
        return field_152350_aA;
    }
}
