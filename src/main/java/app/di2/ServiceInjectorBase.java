/*
 * Service-scoped injector type that combines TrackingService injection with Hilt's service
 * component; ServiceCImpl extends it.
 */
package app.di2;

import com.galbenia.child.services.TrackingServiceComponent;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceInjectorBase implements TrackingServiceComponent, ServiceComponent, GeneratedComponent {
}
