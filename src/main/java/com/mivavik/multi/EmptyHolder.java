/*
 * An empty final class with no members or behavior.
 */
package com.mivavik.multi;

public final class EmptyHolder {
}
