/*
 * Declares one shared MachineP10Spec per machine as public static constants, plus ALL, an
 * immutable list of all 32 in a fixed order for callers that iterate them. Positional arguments
 * follow the constructor: id, upstreamClass, upstreamFile, capacity, maxReceive, consumption,
 * maxProgress, batterySlot, then the input, output and storage slot arrays, the resolver code, an
 * optional RecipeFamily and gapNote. Only the six RESOLVE_RECIPE entries pass a family; the rest
 * use the thirteen-argument constructor and get null. Every id string differs, while the four
 * mass-storage entries share one upstreamClass and upstreamFile.
 */
package com.selnera.tileentity.machine.p10;

import com.selnera.recipe.RecipeFamily;

import java.util.List;

/**
 * P10 機械的 spec 表。
 */
public final class MachineP10Specs {
    /**
     * Private and empty, so the class serves only as a holder for the static constants.
     */
    private MachineP10Specs() {
    }

    /**
     * The only entry with a battery slot (index 2) and the only one using RESOLVE_SMELTING; with
     * input 0 and output 1, slotCount is 3, and maxProgress is 300 against a consumption of 50.
     */
    public static final MachineP10Spec MICROWAVE = new MachineP10Spec(
            "machine_microwave",
            "TileEntityMicrowave",
            "tileentity/machine/TileEntityMicrowave.java",
            50_000L, 50_000L, 50, 300, 2,
            new int[]{0},
            new int[]{1},
            new int[0],
            MachineP10Spec.RESOLVE_SMELTING,
            "速度档位(maxSpeed 5)与超速爆炸未落地，归 P-gui/P-behavior");

    /**
     * Input 27 and output 28 with no battery give slotCount 29, so indices 0 to 26 belong to no
     * declared group; recipes come from RecipeFamily.SHREDDER.
     */
    public static final MachineP10Spec SHREDDER = new MachineP10Spec(
            "machine_shredder",
            "TileEntityMachineShredder",
            "tileentity/machine/TileEntityMachineShredder.java",
            10_000L, 10_000L, 5, 60, -1,
            new int[]{27},
            new int[]{28},
            new int[0],
            MachineP10Spec.RESOLVE_RECIPE,
            RecipeFamily.SHREDDER,
            "ShredderTable 固定物品条目已接；OreDict/材料帧条目待 tag 体系落地后补抄");

    /**
     * Capacity, maxReceive and maxProgress are all 0 while consumption is 100; the single input at
     * index 19 makes slotCount 20.
     */
    public static final MachineP10Spec AUTOCRAFTER = new MachineP10Spec(
            "machine_autocrafter",
            "TileEntityMachineAutocrafter",
            "tileentity/machine/TileEntityMachineAutocrafter.java",
            0L, 0L, 100, 0, -1,
            new int[]{19},
            new int[0],
            new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "容量继承上游基座未取；工作台合成与配方未移植，归 P-recipe");

    /**
     * No slots at all, so slotCount falls to its floor of 1; consumption is 5_000 against a
     * capacity of 100_000.
     */
    public static final MachineP10Spec TESLA = new MachineP10Spec(
            "tesla",
            "TileEntityTesla",
            "tileentity/machine/TileEntityTesla.java",
            100_000L, 100_000L, 5_000, 0, -1,
            new int[0], new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "实体索敌 / 电击 / 闪电链路依赖实体系统(0)，归 P-entity");

    /**
     * Input slot 8 alone yields slotCount 9, with indices 0 to 7 outside every group.
     */
    public static final MachineP10Spec RADAR = new MachineP10Spec(
            "machine_radar",
            "TileEntityMachineRadarNT",
            "tileentity/machine/TileEntityMachineRadarNT.java",
            100_000L, 100_000L, 500, 0, -1,
            new int[]{8},
            new int[0],
            new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "实体扫描 / 屏幕渲染依赖实体系统，归 P-entity/P-gui");

    /**
     * maxReceive and consumption are both 0 while capacity stays 50_000, and with no slots
     * slotCount is 1.
     */
    public static final MachineP10Spec DIESEL = new MachineP10Spec(
            "machine_diesel",
            "TileEntityMachineDiesel",
            "tileentity/machine/TileEntityMachineDiesel.java",
            50_000L, 0L, 0, 0, -1,
            new int[0],
            new int[0],
            new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "燃料燃烧 / 流体缸 / 发电输出未移植，归 P-fluid/P-behavior");

    /**
     * Same shape as DIESEL, with zero receive and consumption, but a capacity of 1_000_000.
     */
    public static final MachineP10Spec TURBINE = new MachineP10Spec(
            "machine_turbine",
            "TileEntityMachineTurbine",
            "tileentity/machine/TileEntityMachineTurbine.java",
            1_000_000L, 0L, 0, 0, -1,
            new int[0],
            new int[0],
            new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "蒸汽换热 / 7 槽转子仓 / 发电输出未移植，归 P-fluid");

    /**
     * Two inputs at 1 and 2 give slotCount 3, leaving index 0 outside every group; capacity and
     * maxReceive are both 1_000_000 with zero consumption.
     */
    public static final MachineP10Spec FORCEFIELD = new MachineP10Spec(
            "machine_forcefield",
            "TileEntityForceField",
            "tileentity/machine/TileEntityForceField.java",
            1_000_000L, 1_000_000L, 0, 0, -1,
            new int[]{1, 2},
            new int[0],
            new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "力场结构 / 实体拦截未移植，归 P-entity/P-multiblock");

    /**
     * Largest figures in the table: 1_000_000_000 fits the long fields, and 100_000_000 fits the
     * int consumption field well below Integer.MAX_VALUE.
     */
    public static final MachineP10Spec TELEPORTER = new MachineP10Spec(
            "machine_teleporter",
            "TileEntityMachineTeleporter",
            "tileentity/machine/TileEntityMachineTeleporter.java",
            1_000_000_000L, 1_000_000_000L, 100_000_000, 0, -1,
            new int[0],
            new int[0],
            new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "实体传送 / 坐标绑定未移植，归 P-entity");

    /**
     * Input 0 and output 1 give slotCount 2; RecipeFamily.STORAGE_DRUM supplies the recipes, and
     * WASTE_DRUM, PRESS and COMPRESSOR reuse these same limits and slots with their own families.
     */
    public static final MachineP10Spec STORAGE_DRUM = new MachineP10Spec(
            "machine_storage_drum",
            "TileEntityStorageDrum",
            "tileentity/machine/TileEntityStorageDrum.java",
            10_000L, 10_000L, 5, 100, -1,
            new int[]{0},
            new int[]{1},
            new int[0],
            MachineP10Spec.RESOLVE_RECIPE,
            RecipeFamily.STORAGE_DRUM,
            "废料衰变压缩；上游废液/废气概率属流体副产物，BE 流体槽模型未落地");

    public static final MachineP10Spec WASTE_DRUM = new MachineP10Spec(
            "machine_waste_drum",
            "TileEntityWasteDrum",
            "tileentity/machine/TileEntityWasteDrum.java",
            10_000L, 10_000L, 5, 100, -1,
            new int[]{0},
            new int[]{1},
            new int[0],
            MachineP10Spec.RESOLVE_RECIPE,
            RecipeFamily.WASTE_DRUM,
            "燃料 pool 衰变；PWR 燃料按枚举 meta 变体循环，端口按 id 折叠");

    /**
     * Same limits as the drums but four outputs, 1 to 4, so slotCount is 5; the only recipe entry
     * with more than one output slot.
     */
    public static final MachineP10Spec CENTRIFUGE = new MachineP10Spec(
            "machine_centrifuge",
            "TileEntityMachineCentrifuge",
            "tileentity/machine/TileEntityMachineCentrifuge.java",
            10_000L, 10_000L, 5, 100, -1,
            new int[]{0},
            new int[]{1, 2, 3, 4},
            new int[0],
            MachineP10Spec.RESOLVE_RECIPE,
            RecipeFamily.CENTRIFUGE,
            "多产物数组；OreDict 矿帧与 bedrock 等级循环待 tag 体系与输入注册核实后补抄");

    public static final MachineP10Spec PRESS = new MachineP10Spec(
            "machine_press",
            "TileEntityMachinePress",
            "tileentity/machine/TileEntityMachinePress.java",
            10_000L, 10_000L, 5, 100, -1,
            new int[]{0},
            new int[]{1},
            new int[0],
            MachineP10Spec.RESOLVE_RECIPE,
            RecipeFamily.PRESS,
            "上游按 ItemStamp 模具分型；模具槽位与材料帧未落地，固定物品条目待补抄");

    public static final MachineP10Spec COMPRESSOR = new MachineP10Spec(
            "machine_compressor",
            "TileEntityMachineCompressor",
            "tileentity/machine/TileEntityMachineCompressor.java",
            10_000L, 10_000L, 5, 100, -1,
            new int[]{0},
            new int[]{1},
            new int[0],
            MachineP10Spec.RESOLVE_RECIPE,
            RecipeFamily.COMPRESSOR,
            "流体压缩；BE 流体槽与压力变体模型未落地，归 P-fluid");

    /**
     * All-zero energy and progress with no slots; UF6_TANK through INTAKE, and FUNNEL, TAPE_DRIVE
     * and CHARGER, share this empty shape, differ only in their strings, and each gives slotCount
     * 1.
     */
    public static final MachineP10Spec UF6_TANK = new MachineP10Spec(
            "machine_uf6_tank",
            "TileEntityMachineUF6Tank",
            "tileentity/machine/TileEntityMachineUF6Tank.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "UF6 特种流体 / 罐容未移植，归 P-fluid");

    public static final MachineP10Spec PUF6_TANK = new MachineP10Spec(
            "machine_puf6_tank",
            "TileEntityMachinePuF6Tank",
            "tileentity/machine/TileEntityMachinePuF6Tank.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "PuF6 特种流体 / 罐容未移植，归 P-fluid");

    public static final MachineP10Spec DEUTERIUM_EXTRACTOR = new MachineP10Spec(
            "machine_deuterium_extractor",
            "TileEntityDeuteriumExtractor",
            "tileentity/machine/TileEntityDeuteriumExtractor.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "水电解 / 气体产物未移植，归 P-fluid/P-recipe");

    public static final MachineP10Spec CONDENSER = new MachineP10Spec(
            "machine_condenser",
            "TileEntityCondenser",
            "tileentity/machine/TileEntityCondenser.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "流体冷凝逻辑未移植，归 P-fluid");

    public static final MachineP10Spec DRAIN = new MachineP10Spec(
            "machine_drain",
            "TileEntityMachineDrain",
            "tileentity/machine/TileEntityMachineDrain.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "流体抽出 / 管道拓扑未移植，归 P-fluid");

    public static final MachineP10Spec INTAKE = new MachineP10Spec(
            "machine_intake",
            "TileEntityMachineIntake",
            "tileentity/machine/TileEntityMachineIntake.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "流体注入 / 管道拓扑未移植，归 P-fluid");

    /**
     * Two inputs and one output at 0, 1 and 2 give slotCount 3; the resolver is RESOLVE_NONE, so
     * no family is attached despite the output slot.
     */
    public static final MachineP10Spec KEYFORGE = new MachineP10Spec(
            "machine_keyforge",
            "TileEntityMachineKeyForge",
            "tileentity/machine/TileEntityMachineKeyForge.java",
            0L, 0L, 0, 0, -1,
            new int[]{0, 1}, new int[]{2}, new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "ItemKeyPin 物品与销钉拷贝逻辑未移植，归 P-item/P-recipe");

    /**
     * Inputs 0 to 4 and output 5 make slotCount 6, with every index from 0 upward assigned to a
     * group.
     */
    public static final MachineP10Spec MISSILE_ASSEMBLY = new MachineP10Spec(
            "machine_missile_assembly",
            "TileEntityMachineMissileAssembly",
            "tileentity/machine/TileEntityMachineMissileAssembly.java",
            0L, 0L, 0, 0, -1,
            new int[]{0, 1, 2, 3, 4}, new int[]{5}, new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "导弹装配配方 / 产物未移植，归 P-recipe/P-item");

    /**
     * A single input at 0 gives slotCount 1, the same count as an entry with no slots, since max+1
     * is 1 here and the floor gives 1 there.
     */
    public static final MachineP10Spec SIREN = new MachineP10Spec(
            "machine_siren",
            "TileEntityMachineSiren",
            "tileentity/machine/TileEntityMachineSiren.java",
            0L, 0L, 0, 0, -1,
            new int[]{0}, new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "红石触发 / 音效播放未移植，归 P-behavior/P-sound");

    /**
     * The three indices sit in storageSlots rather than input or output, yet slotCount still
     * counts them, giving 3; TELELINKER and the four mass-storage entries repeat this layout.
     */
    public static final MachineP10Spec SATLINKER = new MachineP10Spec(
            "machine_satlinker",
            "TileEntityMachineSatLinker",
            "tileentity/machine/TileEntityMachineSatLinker.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[]{0, 1, 2},
            MachineP10Spec.RESOLVE_NONE,
            "卫星 / 无线电网络未移植，归 P-network");

    public static final MachineP10Spec TELELINKER = new MachineP10Spec(
            "machine_telelinker",
            "TileEntityMachineTeleLinker",
            "tileentity/machine/TileEntityMachineTeleLinker.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[]{0, 1, 2},
            MachineP10Spec.RESOLVE_NONE,
            "远程链接网络未移植，归 P-network");

    public static final MachineP10Spec FUNNEL = new MachineP10Spec(
            "machine_funnel",
            "TileEntityMachineFunnel",
            "tileentity/machine/TileEntityMachineFunnel.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "物品抽取 / 相邻搬运未移植，归 P-behavior");

    public static final MachineP10Spec TAPE_DRIVE = new MachineP10Spec(
            "machine_tape_drive",
            "TileEntityMachineTapeDrive",
            "tileentity/machine/TileEntityMachineTapeDrive.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "磁带物品 / 数据记录未移植，归 P-item");

    /**
     * Like tesla and the mass-storage ids, this id carries no machine_ prefix.
     */
    public static final MachineP10Spec CHARGER = new MachineP10Spec(
            "charger",
            "TileEntityCharger",
            "tileentity/machine/TileEntityCharger.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[0],
            MachineP10Spec.RESOLVE_NONE,
            "电池物品充放电链路依赖物品层 battery capability，归 P-item");

    /**
     * The four mass-storage entries differ only in id; each keeps the same upstreamClass,
     * upstreamFile, gapNote and storage slots 0 to 2.
     */
    public static final MachineP10Spec MASS_STORAGE = new MachineP10Spec(
            "mass_storage",
            "TileEntityMassStorage",
            "tileentity/machine/storage/TileEntityMassStorage.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[]{0, 1, 2},
            MachineP10Spec.RESOLVE_NONE,
            "料仓物品存取 / 容量档位未移植，归 P-behavior");

    public static final MachineP10Spec MASS_STORAGE_IRON = new MachineP10Spec(
            "mass_storage_iron",
            "TileEntityMassStorage",
            "tileentity/machine/storage/TileEntityMassStorage.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[]{0, 1, 2},
            MachineP10Spec.RESOLVE_NONE,
            "料仓物品存取 / 容量档位未移植，归 P-behavior");

    public static final MachineP10Spec MASS_STORAGE_DESH = new MachineP10Spec(
            "mass_storage_desh",
            "TileEntityMassStorage",
            "tileentity/machine/storage/TileEntityMassStorage.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[]{0, 1, 2},
            MachineP10Spec.RESOLVE_NONE,
            "料仓物品存取 / 容量档位未移植，归 P-behavior");

    /**
     * Last constant; ALL below must stay after every constant it lists, because static fields
     * initialize in textual order and List.of rejects null elements.
     */
    public static final MachineP10Spec MASS_STORAGE_WOOD = new MachineP10Spec(
            "mass_storage_wood",
            "TileEntityMassStorage",
            "tileentity/machine/storage/TileEntityMassStorage.java",
            0L, 0L, 0, 0, -1,
            new int[0], new int[0], new int[]{0, 1, 2},
            MachineP10Spec.RESOLVE_NONE,
            "料仓物品存取 / 容量档位未移植，归 P-behavior");

    /** 全部 spec。 */
    public static final List<MachineP10Spec> ALL = List.of(
            MICROWAVE, SHREDDER, AUTOCRAFTER, TESLA, RADAR,
            DIESEL, TURBINE, FORCEFIELD, TELEPORTER,
            STORAGE_DRUM, WASTE_DRUM, UF6_TANK, PUF6_TANK,
            DEUTERIUM_EXTRACTOR, CONDENSER,
            DRAIN, INTAKE,
            CENTRIFUGE, PRESS, COMPRESSOR,
            KEYFORGE, MISSILE_ASSEMBLY, SIREN,
            SATLINKER, TELELINKER, FUNNEL, TAPE_DRIVE,
            CHARGER, MASS_STORAGE, MASS_STORAGE_IRON,
            MASS_STORAGE_DESH, MASS_STORAGE_WOOD);
}
