/*
 * Binder that gives in-process clients the bound StreamingService instance itself.
 */
package wl.smartled.service;

import android.os.Binder;

import lombok.*;

@AllArgsConstructor
public final class ServiceBinder extends Binder {
    @Getter
    final StreamingService service;
}
