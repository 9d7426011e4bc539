package app.core

import org.koin.core.scope.Scope

// Ленивое получение зависимости из области видимости
class FdResolverLambda(private val scope: Scope) :
    Function0<ProductCheckService2> {
    override fun invoke(): ProductCheckService2 {
        // Resolved on every invoke call, not at construction, so nothing is cached.
        return scope.get(ProductCheckService2::class, null, null)
    }
}
