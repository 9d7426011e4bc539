/*
 * Turns a ClassId into a ClassDescriptor in two steps: the ClassFinder is asked for a matching
 * KotlinClass, and any match is handed to the DeserializedDescriptorResolver. Both collaborators
 * are lateinit and are set only by the two-argument constructor, so an instance built with the
 * no-argument constructor throws UninitializedPropertyAccessException on getClassDescriptor.
 */
package app.core

import android.os.Bundle
import android.support.v4.media.session.`ParcelableVolumeInfo$4`

open class ClassDescriptorProvider : ClassDescriptorFinder {
    private lateinit var deserializedDescriptorResolver: DeserializedDescriptorResolver
    private lateinit var kotlinClassFinder: ClassFinder

    constructor()

    constructor(
        kotlinClassFinder: ClassFinder,
        deserializedDescriptorResolver: DeserializedDescriptorResolver,
    ) {
        this.kotlinClassFinder = kotlinClassFinder
        this.deserializedDescriptorResolver = deserializedDescriptorResolver
    }


    private fun ClassFinder.findKotlinClassOrContent(classId: ClassId): KotlinClass? {
        val found = `ParcelableVolumeInfo$4`.ˊ(this, classId) ?: return null
        // With assertions enabled, a found class whose id differs from the requested one fails at
        // once instead of being resolved as the wrong class. With assertions off, the result is
        // returned unchecked.
        if (Assertions.ENABLED && found.classId != classId) {
            throw AssertionError(
                "Class with incorrect id found: expected " + classId + ", actual " + found.classId
            )
        }

        return found
    }

    /**
     * Returns null when the finder has no match. Otherwise it returns the resolver's result.
     */
    final override fun getClassDescriptor(classId: ClassId): ClassDescriptor? {
        val kotlinJvmBinaryClass =
            kotlinClassFinder.findKotlinClassOrContent(classId) ?: return null

        return deserializedDescriptorResolver.resolve(kotlinJvmBinaryClass)
    }
}
