// Stand-in for Minecraft's class_124 (Formatting): the colours the mod uses.
package net.minecraft;

public enum class_124 { field_1054, field_1060, field_1061 }
