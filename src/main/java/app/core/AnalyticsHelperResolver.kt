package app.core

import org.koin.core.scope.Scope

// Ленивое получение зависимости из области видимости
class AnalyticsHelperResolver(private val scope: Scope) :
    Function0<AnalyticsHelper> {
    override fun invoke(): AnalyticsHelper {
        // Each invoke asks scope for AnalyticsHelper again; no instance is kept.
        return scope.get(AnalyticsHelper::class, null, null)
    }
}
