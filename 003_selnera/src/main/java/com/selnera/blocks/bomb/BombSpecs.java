/*
 * Builds one fixed, process-wide catalogue of bomb, charge, mine and placeholder block
 * specifications when the class is first loaded, then serves it by id and as a whole. The static
 * block calls register in a fixed order, which fills both the ordered list and the id map.
 * staticEntry is a shorthand for entries with no explosion values. createBlock turns a spec into a
 * block, choosing the block class from the spec's family. There are no setters, so the catalogue
 * does not change after loading.
 */
package com.selnera.blocks.bomb;

import com.selnera.entity.explosion.HbmExplosionAttrib;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.level.block.state.BlockBehaviour;

/** 所有炸弹/炸药/地雷规格，按 id 注册。 */
public final class BombSpecs {

    /**
     * Keeps registration order, so callers of all() see the entries exactly as the static block
     * lists them: TNT group first, placeholder entries last.
     */
    private static final List<BombSpec> ALL = new ArrayList<>();
    /**
     * Both collections must be declared above the static block, because static initialisers run in
     * source order; otherwise register would find them still null and class loading would fail.
     */
    private static final Map<String, BombSpec> BY_ID = new HashMap<>();

    static {
        // ── TNT 家族 ─────────────────────────
        register(new BombSpec("dynamite", "BlockDynamite.java:18", BombSpec.Family.TNT, 8F, 0, 40,
                EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "打火石/红石/破坏引爆；半径 8。"));
        // In the TNT group the first number rises 8, 10, 12, 15, 20 and matches the radius in each
        // note, while the third number is 40 throughout; the charges use 60, mines 0 and nukes
        // 100.
        register(new BombSpec("tnt_ntm", "BlockTNT.java:18", BombSpec.Family.TNT, 10F, 0, 40,
                EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "打火石/红石/破坏引爆；半径 10（vanilla TNT 口径）。"));
        register(new BombSpec("semtex", "BlockSemtex.java:18", BombSpec.Family.TNT, 12F, 0, 40,
                EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "打火石/红石/破坏引爆；半径 12。"));
        register(new BombSpec("c4", "BlockC4.java:17", BombSpec.Family.TNT, 15F, 0, 40,
                EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "打火石/红石/破坏引爆；半径 15。"));
        // Despite its note, this entry is in the TNT family, so createBlock gives it an
        // HbmTntBombBlock rather than the timed block used for NUKE entries.
        register(new BombSpec("fissure_bomb", "BlockFissureBomb.java:25; ExplosionNukeSmall.PARAMS_MEDIUM", BombSpec.Family.TNT, 20F, 0, 40,
                EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "", false, "中型小型核弹：blast 20 / kill 55；岩床转化坑口径未移植。"));
        // block_semtex and block_c4 carry identical arguments apart from the id, so they are
        // separate map keys with the same behaviour data.
        register(new BombSpec("block_semtex", "BlockPlasticExplosive.java:90", BombSpec.Family.TNT, 20F, 0, 40,
                EnumSet.of(HbmExplosionAttrib.NODROP), "", false, "塑性炸药贴面起爆；半径 20，不掉落方块。"));
        register(new BombSpec("block_c4", "BlockPlasticExplosive.java:90", BombSpec.Family.TNT, 20F, 0, 40,
                EnumSet.of(HbmExplosionAttrib.NODROP), "", false, "塑性炸药贴面起爆；半径 20，不掉落方块。"));

        // ── Charge 家族 ──────────────────────
        register(new BombSpec("charge_dynamite", "BlockChargeDynamite.java:25", BombSpec.Family.CHARGE, 4F, 0, 60,
                EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "右键/红石定时起爆；半径 4。"));
        // The only entry combining two attributes; its note describes breaking rock without
        // hurting entities.
        register(new BombSpec("charge_miner", "BlockChargeMiner.java:32,47", BombSpec.Family.CHARGE, 4F, 0, 60,
                EnumSet.of(HbmExplosionAttrib.NODROP, HbmExplosionAttrib.NOHURT), "", false, "矿工炸药：只破岩、不伤实体；半径 4。"));
        register(new BombSpec("charge_c4", "BlockChargeC4.java:36", BombSpec.Family.CHARGE, 15F, 0, 60,
                EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "VNT 标准实体处理器；半径 15。"));
        register(new BombSpec("charge_semtex", "BlockChargeSemtex.java:32,51", BombSpec.Family.CHARGE, 10F, 0, 60,
                EnumSet.of(HbmExplosionAttrib.NOHURT), "", false, "不伤实体；半径 10。"));

        // ── 地雷 ──────────────────────────────
        register(new BombSpec("mine_ap",    "Landmine.java:725; ServerConfig.MINE_AP_DAMAGE=10",     BombSpec.Family.MINE,  3F, 10F,  0, EnumSet.of(HbmExplosionAttrib.NODROP), "", false, "反步兵地雷；半径 3，直伤 10。"));
        // Mines are the only group whose second number is set throughout; it matches the direct
        // damage in each note, e.g. mine_he gives radius 4 and damage 35.
        register(new BombSpec("mine_he",    "Landmine.java:726; ServerConfig.MINE_HE_DAMAGE=35",     BombSpec.Family.MINE,  4F, 35F,  0, EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "高爆地雷；半径 4，直伤 35。"));
        register(new BombSpec("mine_shrap", "Landmine.java:727; ServerConfig.MINE_SHRAP_DAMAGE=7.5", BombSpec.Family.MINE,  3F, 7.5F, 0, EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "破片地雷；半径 3，直伤 7.5。"));
        // The only mine with a non-empty string in the seventh argument, the same string every
        // NUKE entry uses.
        register(new BombSpec("mine_fat",   "Landmine.java:728; BombConfig.fatmanRadius=35",         BombSpec.Family.MINE, 35F, 100F, 0, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "Fatman 核地雷；半径 35，直伤 100；蘑菇云/辐射链未移植。"));
        register(new BombSpec("mine_naval", "Landmine.java:729; ServerConfig.MINE_NAVAL_DAMAGE=60",  BombSpec.Family.MINE, 25F, 60F,  0, EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "海军地雷；半径 25，直伤 60，起爆偏移 5 格。"));

        // ── 核弹 ──────────────────────────────
        register(new BombSpec("nuke_gadget",    "NukeGadget.java; BombConfig.gadgetRadius=150", BombSpec.Family.NUKE, 150F,0,100, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "便携核弹；辐射/蘑菇云/冲击波实体链未移植。"));
        // Every NUKE entry maps to HbmTimedBombBlock in createBlock; their first numbers run from
        // 35 up to 500 for nuke_tsar.
        register(new BombSpec("nuke_boy",       "NukeBoy.java; BombConfig.boyRadius=120",   BombSpec.Family.NUKE, 120F,0,100, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "小男孩级；辐射/蘑菇云链未移植。"));
        register(new BombSpec("nuke_man",       "NukeMan.java; BombConfig.manRadius=175",     BombSpec.Family.NUKE, 175F,0,100, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "人级核弹；辐射/蘑菇云链未移植。"));
        register(new BombSpec("nuke_mike",      "NukeMike.java; BombConfig.mikeRadius=250",  BombSpec.Family.NUKE, 250F,0,100, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "麦克级热核；辐射/蘑菇云链未移植。"));
        register(new BombSpec("nuke_tsar",      "NukeTsar.java; BombConfig.tsarRadius=500",   BombSpec.Family.NUKE, 500F,0,100, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "沙皇级；辐射/蘑菇云链未移植。"));
        register(new BombSpec("nuke_fleija",    "NukeFleija.java; BombConfig.fleijaRadius=50", BombSpec.Family.NUKE, 50F,0,100, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "Fleija 真空弹；环境真空/引力效应未移植。"));
        register(new BombSpec("nuke_prototype", "NukePrototype.java; BombConfig.prototypeRadius=150", BombSpec.Family.NUKE, 150F,0,100, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "原型核弹；辐射/蘑菇云链未移植。"));
        register(new BombSpec("nuke_solinium",  "NukeSolinium.java; BombConfig.soliniumRadius=150", BombSpec.Family.NUKE, 150F,0,100, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "Solnium 核弹；特殊环境效应未移植。"));
        register(new BombSpec("nuke_n2",        "NukeN2.java; BombConfig.n2Radius=200",       BombSpec.Family.NUKE, 200F,0,100, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "N2 核弹；辐射/蘑菇云链未移植。"));
        // The only entry with BALEFIRE and the only NUKE entry whose second number is non-zero
        // (100, the same as mine_fat).
        register(new BombSpec("nuke_fstbmb",    "NukeBalefire.java; BombConfig.fatmanRadius=35", BombSpec.Family.NUKE, 35F, 100F,100, EnumSet.of(HbmExplosionAttrib.BALEFIRE, HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "蒼火核弹；蒼火蔓延实体链未移植。"));
        // Its note states that 100 is a placeholder radius.
        register(new BombSpec("nuke_custom",    "NukeCustom.java; kit 驱动，占位半径 100",     BombSpec.Family.NUKE, 100F, 0,100, EnumSet.of(HbmExplosionAttrib.NOPARTICLE), "hbm.explosion.nuclear", false, "自定义核弹；弹药包配置与 GUI 未移植，半径为占位。"));

        // ── 热力学 ────────────────────────────
        register(new BombSpec("therm_endo", "BombThermo.java:31-41", BombSpec.Family.THERMO, 5F,0,0, EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "红石触发；冻结 15 / 冷冻扩散 20，冻结环境效应未移植。"));
        // therm_exo differs from therm_endo only in id, reference text, note and the FIRE
        // attribute; both map to HbmTntBombBlock.
        register(new BombSpec("therm_exo",  "BombThermo.java:37-41", BombSpec.Family.THERMO, 5F,0,0, EnumSet.of(HbmExplosionAttrib.FIRE), "", false, "红石触发；灼烧 15 / 实体置火 20，灼烧环境效应未移植。"));

        // ── 多级 / 战火 / EMP ────────────────
        register(new BombSpec("bomb_multi",     "BombMulti.java:146",     BombSpec.Family.STATIC, 12F,0,0, EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "多级连锁炸弹；火焰/毒烟半径由内部堆叠状态决定，ExplosionLarge 链未移植。"));
        // Its second number, 200, is the largest in the catalogue; its note calls this the second
        // stage's damage.
        register(new BombSpec("flame_war",      "BombFlameWar.java:37-51",BombSpec.Family.STATIC, 15F,200F,0, EnumSet.of(HbmExplosionAttrib.NODROP), "", false, "战火双段起爆；二段 15 格 / 200 伤，实体处理器链未移植。"));
        // float_bomb and emp_bomb share every argument except the id.
        register(new BombSpec("float_bomb",     "BombFloat.java:47",      BombSpec.Family.STATIC, 50F,0,0, EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "EMP 脉冲 50 格；EMP 波实体与电网瘫痪效应未移植。"));
        register(new BombSpec("emp_bomb",       "BombFloat.java:47",      BombSpec.Family.STATIC, 50F,0,0, EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "EMP 脉冲 50 格；EMP 波实体与电网瘫痪效应未移植。"));

        // ── 坠毁弹 ────────────────────────────
        register(new BombSpec("crashed_bomb", "BlockCrashedBomb.java:138-156", BombSpec.Family.STATIC, 35F, 0, 0, EnumSet.noneOf(HbmExplosionAttrib.class), "", false, "坠落 dud 弹；拆弹工具/多种残骸实体链未移植。"));

        // ── 静态载体（无爆炸参数）──
        staticEntry("cheater_virus",    "CheaterVirus.java", "作弊病毒世界生成方块，机制未移植。");
        // Entries from here on go through staticEntry, so all their numbers are zero and they
        // become HbmStaticBombBlock instances.
        staticEntry("cheater_virus_seed", "CheaterVirusSeed.java", "作弊病毒种子方块，机制未移植。");
        staticEntry("crystal_virus",    "CrystalVirus.java", "结晶病毒方块，机制未移植。");
        staticEntry("crystal_pulsar",   "CrystalPulsar.java", "脉冲结晶方块，机制未移植。");
        staticEntry("digamma_matter",   "DigammaMatter.java", "反物质容器方块，无敌抗性口径保留，行为未移植。");
        staticEntry("balefire",         "Balefire.java", "蒼火火焰方块，蔓延/点燃链未移植。");
        staticEntry("fire_digamma",     "DigammaFlame.java", "迪伽马火焰方块，辐射/腐蚀链未移植。");
        staticEntry("fireworks",        "BlockFireworks.java:66", "烟花火箭 TE；颜色/发射序列未移植。");
        staticEntry("det_cord",         "DetCord.java", "雷管引线：触发相邻炸弹，连锁网络未移植。");
        staticEntry("det_miner",        "DetMiner.java", "矿工雷管引线，连锁网络未移植。");
        // det_charge, det_n2, det_nuke and det_bale reuse the same reference text as det_cord and
        // differ only in id and note.
        staticEntry("det_charge",       "DetCord.java", "雷管引线，连锁网络未移植。");
        staticEntry("det_n2",           "DetCord.java", "N2 雷管引线，连锁网络未移植。");
        staticEntry("det_nuke",         "DetCord.java", "核弹雷管引线，连锁网络未移植。");
        staticEntry("det_bale",         "DetCord.java", "蒼火雷管引线，连锁网络未移植。");
        staticEntry("taint",            "BlockTaint.java:108-149", "污染扩散方块； creep/crab 实体生成链未移植。");
        staticEntry("taint_barrel",     "RedBarrel.java", "污染桶；破损泄漏实体链未移植。");
        staticEntry("residue",          "BlockCloudResidue.java", "烟云残余方块，环境沉降效应未移植。");
        staticEntry("railgun_plasma",   "RailgunPlasma.java", "磁轨等离子体方块，投射物/伤害链未移植。");
        staticEntry("volcano_core",     "BlockVolcano.java", "火山核心环境方块，岩浆/喷发序列未移植。");
        staticEntry("volcano_rad_core", "BlockVolcano.java", "辐射火山核心方块，辐射喷发序列未移植。");
        staticEntry("launch_pad",       "LaunchPad.java", "导弹发射台多方块，导弹组装/发射序列未移植。");
        staticEntry("launch_pad_rusted","LaunchPadRusted.java", "锈蚀导弹发射台多方块，未移植。");
        staticEntry("launch_pad_large", "LaunchPadLarge.java", "大型导弹发射台多方块，未移植。");
        staticEntry("compact_launcher", "CompactLauncher.java; guiID=85", "紧凑型发射器 GUI 多方块，未移植。");
        staticEntry("launch_table",     "LaunchTable.java; guiID=84", "发射台工作台 GUI 多方块，未移植。");
    }

    /**
     * Appends to the list and indexes by id in one step, so the two collections stay in step.
     */
    private static void register(BombSpec spec) {
        ALL.add(spec);
        // A repeated id would leave both specs in ALL while BY_ID keeps only the later one; every
        // id in the static block is distinct.
        BY_ID.put(spec.id(), spec);
    }

    /**
     * Fixes family STATIC, zero numbers, no attributes and an empty string; the boolean is true
     * here and false for every direct register call, which marks these entries apart.
     */
    private static void staticEntry(String id, String ref, String note) {
        register(new BombSpec(id, ref, BombSpec.Family.STATIC, 0, 0, 0,
                EnumSet.noneOf(HbmExplosionAttrib.class), "", true, note));
    }

    /**
     * Returns null for an unknown id, since HashMap.get does; callers must check the result.
     */
    public static BombSpec byId(String id) {
        return BY_ID.get(id);
    }

    /** 全部规格（只读副本）。 */
    public static List<BombSpec> all() {
        // List.copyOf builds a new unmodifiable list on each call, so callers cannot change the
        // catalogue; the specs inside are shared, not copied.
        return List.copyOf(ALL);
    }

    /** 根据 family 实例化方块。 */
    public static HbmBombBlock createBlock(BombSpec spec) {
        // A fresh Properties instance for each call, with strength 2.0 for every family.
        BlockBehaviour.Properties p = BlockBehaviour.Properties.of().strength(2.0F);
        // The switch expression has no default branch, so a new Family constant will not compile
        // until it is handled here. For example, a CHARGE spec such as charge_c4 yields an
        // HbmTimedBombBlock.
        return switch (spec.family()) {
            case TNT, THERMO -> new HbmTntBombBlock(p, spec);
            case CHARGE, NUKE -> new HbmTimedBombBlock(p, spec);
            case MINE -> new HbmLandmineBlock(p, spec);
            case STATIC -> new HbmStaticBombBlock(p, spec);
        };
    }
}
