package api.hbm.entity;

/** Marks entities that radiation does not affect. */
public interface IRadiationImmune { }
