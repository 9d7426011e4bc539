package app.core

import org.koin.core.scope.Scope

// Ленивое получение зависимости из области видимости
class FbResolverLambda(private val scope: Scope) :
    Function0<ItemInfo> {
    override fun invoke(): ItemInfo {
        // Lookup is keyed by ItemInfo::class, with both remaining arguments null.
        return scope.get(ItemInfo::class, null, null)
    }
}
