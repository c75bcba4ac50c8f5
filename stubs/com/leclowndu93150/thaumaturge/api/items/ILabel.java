// Stand-in for Thaumaturge's ILabel: marks items that are labels.
package com.leclowndu93150.thaumaturge.api.items;

public interface ILabel {
}
