package app.core

import org.koin.core.scope.Scope

// Ленивое получение зависимости из области видимости
class DeviceInfoProviderResolver(private val scope: Scope) :
    Function0<DeviceInfoProvider> {
    override fun invoke(): DeviceInfoProvider {
        // Lookup is keyed by DeviceInfoProvider::class, with both remaining arguments null.
        return scope.get(DeviceInfoProvider::class, null, null)
    }
}
