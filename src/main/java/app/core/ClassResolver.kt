package app.core

/** A Java class as seen by a class resolver. */
interface JavaClassInfo

/** What a class resolver gives for a Java class. */
interface ClassInfo

/** Finds the ClassInfo for a Java class, or null. */
interface ClassResolver {
    fun resolveClass(javaClass: JavaClassInfo): ClassInfo?
}

/** The resolver that ProductCheckRepository.DelegatingClassResolver forwards to. */
interface JavaClassResolver {
    fun resolveClass(javaClass: JavaClassInfo): ClassInfo?
}
