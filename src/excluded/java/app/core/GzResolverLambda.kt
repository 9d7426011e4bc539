package app.core

// Ленивое получение зависимости из области видимости
class GzResolverLambda(private val scope: DependencyScope) :
    Function0<AnalyticsHelper> {
    override fun invoke(): AnalyticsHelper {
        // Each invoke asks scope for AnalyticsHelper again; no instance is kept.
        return scope.get(AnalyticsHelper::class, null, null)
    }
}
