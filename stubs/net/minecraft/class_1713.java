// Stand-in for Minecraft's class_1713 (SlotActionType): SWAP and THROW.
package net.minecraft;

public enum class_1713 { field_7791, field_7795 }
