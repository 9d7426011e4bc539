/*
 * Returns ProductCheckRepository from the given Koin scope, with a fresh lookup on every invoke
 * and nothing cached here.
 */
package app.core

import org.koin.core.scope.Scope

// Ленивое получение зависимости из области видимости
class ProductCheckRepositoryResolver(private val scope: Scope) :
    Function0<ProductCheckRepository> {
    override fun invoke(): ProductCheckRepository {
        return scope.get(ProductCheckRepository::class, null, null)
    }
}
