/*
 * Wires the application's object graph as a tree of components. The application component owns
 * lazily built singleton providers for repositories, stores and view-model factories, and it hands
 * out builders for service and activity-retained components. An activity-retained component
 * creates activity components, which in turn create fragment and view-model components, and each
 * child keeps references to its parents and reads their provider fields directly. Each singleton
 * field wraps a SwitchingProvider in DoubleCheck, and SwitchingProvider.get dispatches on an
 * integer id to the matching create method. View models and their auth dependencies are not
 * cached, so they are rebuilt on every request.
 */
package app.di2;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import app.auth.AuthRepository;
import app.blocker.repo.BlockerRepository;
import app.blocker.ui.BlockerDetailsFragmentInjector;
import app.blocker.ui.BlockerDetailsViewModelFactory;
import app.blocker.ui.BlockerDetailsViewModelKeyProvider;
import app.screentime.repo.DailyLimitRepository;
import app.dailylimit.overview.DailyLimitFragmentInjector;
import app.dailylimit.overview.DailyLimitViewModelFactory;
import app.dailylimit.overview.DailyLimitViewModelKeyProvider;
import app.dashboard.ui.TaskDashboardFragmentInjector;
import app.dashboard.ui.TaskOverviewViewModelFactory;
import app.dashboard.ui.TaskOverviewViewModelKeyProvider;
import app.di.AppsModule;
import app.di.AuthModule;
import app.di.ProvideAppleOAuthBuilderFactory;
import app.di.ProvideAppsHandlerFactory;
import app.di.ProvideAuthRepositoryFactory;
import app.di.ProvideBlockerDetailsViewModelFactoryFactory;
import app.di.ProvideBlockerRepositoryFactory;
import app.di.ProvideContextFactory;
import app.di.ProvideDailyLimitRepositoryFactory;
import app.di.ProvideDailyLimitViewModelFactoryFactory;
import app.di.ProvideFirebaseAuthFactory;
import app.di.ProvideGoogleSignInClientFactory;
import app.di.ProvideGoogleSignInOptionsFactory;
import app.di.ProvidePreferencesFactory;
import app.di.ProvideRealmTaskStorageFactory;
import app.di.ProvideReviewViewModelFactoryFactory;
import app.di.ProvideScheduleCalendarViewModelFactoryFactory;
import app.di.ProvideScheduleRepositoryFactory;
import app.di.ProvideScheduleViewModelFactoryFactory;
import app.di.ProvideScreenTimeRealmStoreFactory;
import app.di.ProvideSignInClientFactory;
import app.di.ProvideSignInRequestFactory;
import app.di.ProvideSignUpRequestFactory;
import app.di.ProvideTaskListViewModelFactoryFactory;
import app.di.ProvideTaskOverviewViewModelFactoryFactory;
import app.di.ProvideTaskRepositoryFactory;
import app.di.ProvidersModule;
import app.di.RepositoryModule;
import app.di.ServiceModule;
import app.data.RealmTaskStorage;
import app.data.ScreenTimeRealmStore;
import app.schedule.ScheduleCalendarFragmentInjector;
import app.schedule.ScheduleCalendarViewModelFactory;
import app.schedule.data.ScheduleRepository;
import app.schedule.overview.ScheduleFragmentInjector;
import app.schedule.overview.ScheduleViewModelFactory;
import app.schedule.overview.ScheduleViewModelKeyProvider;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import app.tasklist.TaskListFragmentInjector;
import app.tasks.TaskListViewModelFactory;
import app.task.repository.TaskRepository;
import app.welcome.WelcomeViewModelKeyProvider;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.galbenia.child.ChildApplication;
import com.galbenia.child.apps.AppBlockerActivity;
import com.galbenia.child.apps.AppsHandler;
import com.galbenia.child.dashboard.ChildOverviewFragment;
import com.galbenia.child.dashboard.blocker.BlockerDetailsFragment;
import com.galbenia.child.dashboard.blocker.BlockerDetailsViewModel;
import com.galbenia.child.dashboard.dailylimit.DailyLimitFragment;
import com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel;
import com.galbenia.child.dashboard.schedule.ScheduleFragment;
import com.galbenia.child.dashboard.schedule.ScheduleViewModel;
import com.galbenia.child.dashboard.schedule.list.ScheduleCalendarFragment;
import com.galbenia.child.dashboard.tasks.TaskDashboardFragment;
import com.galbenia.child.dashboard.tasks.TaskOverviewViewModel;
import com.galbenia.child.login.AuthViewModel;
import com.galbenia.child.login.AuthViewModelKeyProvider;
import com.galbenia.child.login.LoginActivity;
import com.galbenia.child.login.LoginFragment;
import com.galbenia.child.login.pin.PinAccessActivity;
import com.galbenia.child.login.pin.PinAuthViewModel;
import com.galbenia.child.login.pin.PinAuthViewModelKeyProvider;
import com.galbenia.child.services.TrackingService;
import com.galbenia.child.services.TrackingServiceInjector;
import com.galbenia.child.settings.SetupChildActivity;
import com.galbenia.child.tasks.TaskActivity;
import com.galbenia.child.tasks.edit.EditTaskFragment;
import com.galbenia.child.tasks.list.TaskListFragment;
import com.galbenia.child.welcome.WelcomeViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import ui.review.EditTaskFragmentInjector;
import ui.review.ReviewViewModelFactory;

/**
 * Only Builder can create this component because the constructor is private; build requires
 * ApplicationContextModule and gives every other module a default instance.
 */
public final class DaggerApplicationComponent extends ApplicationInjectorBase {
  /**
   * Handed to the SwitchingProviders and to the child builders so they can reach this component's
   * modules and provider fields.
   */
  private final DaggerApplicationComponent self = this;

  /**
   * Module instances are fixed at construction, and the create methods and SwitchingProvider read
   * these fields on each call, so every binding that takes a module uses the same instance.
   */
  private final ProvidersModule providersModule;

  private final ApplicationContextModule appContextModule;

  private final RepositoryModule repositoryModule;

  private final ServiceModule serviceModule;

  private final AppsModule appsModule;

  /**
   * Singleton providers, all assigned in initialize. Identify each one by its type, not its field
   * name: for example, blockerDetailsStore holds the BlockerDetailsViewModelFactory and
   * taskCalendarStore the ScheduleViewModelFactory of app.schedule.
   */
  private Provider<BlockerRepository> blockerRepository;

  private Provider<BlockerDetailsViewModelFactory> blockerDetailsStore;

  /**
   * Consumed only by createLimitRepository.
   */
  private Provider<RealmTaskStorage> realmTaskStorage;

  private Provider<ScreenTimeRealmStore> screenTimeRealmStore;

  private Provider<DailyLimitViewModelFactory> dailyLimitStore;

  /**
   * Shared by dailyLimitStore and DailyLimitViewModel, so both work against one
   * DailyLimitRepository.
   */
  private Provider<DailyLimitRepository> limitRepository;

  private Provider<ScheduleCalendarViewModelFactory> taskCalendarStore;

  /**
   * Shared by scheduleStore, taskCalendarStore and ScheduleViewModel, so all three see one
   * ScheduleRepository.
   */
  private Provider<ScheduleRepository> scheduleRepository;

  private Provider<ScheduleViewModelFactory> scheduleStore;

  private Provider<TaskOverviewViewModelFactory> taskDashboardStore;

  /**
   * Shared by taskListStore, taskDashboardStore, taskEditStore and TaskOverviewViewModel, so all
   * four work on one TaskRepository instance.
   */
  private Provider<TaskRepository> taskRepository;

  private Provider<ReviewViewModelFactory> taskEditStore;

  private Provider<TaskListViewModelFactory> taskListStore;

  /**
   * Read only by ServiceCImpl when it injects TrackingService.
   */
  private Provider<AppsHandler> appsHandler;

  /**
   * Only Builder.build calls this, after filling in every module, so none of the module fields is
   * null when a create method later reads it.
   */
  private DaggerApplicationComponent(ApplicationContextModule appContextModule,
      ProvidersModule providersModule, ServiceModule serviceModule, AppsModule appsModule,
      RepositoryModule repositoryModule) {

    this.providersModule = providersModule;
    this.appContextModule = appContextModule;
    this.repositoryModule = repositoryModule;
    this.serviceModule = serviceModule;
    this.appsModule = appsModule;
    initialize(appContextModule, providersModule, serviceModule, appsModule, repositoryModule);
  }

  /**
   * Backs scheduleRepository (id 7). It uses the same ScreenTimeRealmStore singleton (id 4) that
   * createLimitRepository uses.
   */
  private ScheduleRepository createScheduleRepository() {
    return ProvideScheduleRepositoryFactory.provideScheduleRepository(repositoryModule, screenTimeRealmStore.get());
  }

  /**
   * Backs taskListStore (id 12); its first call also builds the TaskRepository singleton through
   * taskRepository.get(), so taskListStore.get() runs case 12 and then case 10.
   */
  private TaskListViewModelFactory createTaskListStore() {
    return ProvideTaskListViewModelFactoryFactory.provideTaskListViewModelFactory(serviceModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appContextModule), taskRepository.get());
  }

  /**
   * Backs taskDashboardStore (id 9) and takes the same arguments as createTaskListStore: the
   * service module, the application and the shared task repository.
   */
  private TaskOverviewViewModelFactory createTaskDashboardStore() {
    return ProvideTaskOverviewViewModelFactoryFactory.provideTaskOverviewViewModelFactory(serviceModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appContextModule), taskRepository.get());
  }

  /**
   * Backs blockerDetailsStore (id 0). Its first get() also builds the BlockerRepository singleton (id
   * 1).
   */
  private BlockerDetailsViewModelFactory createBlockerDetailsStore() {
    return ProvideBlockerDetailsViewModelFactoryFactory.provideBlockerDetailsViewModelFactory(serviceModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appContextModule), blockerRepository.get());
  }

  /**
   * Backs scheduleStore (id 6). Its first call builds ScheduleRepository, which builds
   * ScreenTimeRealmStore, so scheduleStore.get() runs case 6, then case 7, then case 4; a later
   * taskCalendarStore.get() runs case 8 only and reuses both.
   */
  private ScheduleViewModelFactory createScheduleStore() {
    return ProvideScheduleViewModelFactoryFactory.provideScheduleViewModelFactory(serviceModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appContextModule), scheduleRepository.get());
  }

  /**
   * Backs taskRepository (id 10). It needs only the repository module and the application, so it
   * has no provider dependencies.
   */
  private TaskRepository createTaskRepository() {
    return ProvideTaskRepositoryFactory.provideTaskRepository(repositoryModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appContextModule));
  }

  /**
   * Backs appsHandler (id 13); it needs only AppsModule and the application, so it has no provider
   * dependencies.
   */
  private AppsHandler createAppsHandler() {
    return ProvideAppsHandlerFactory.provideAppsHandler(appsModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appContextModule));
  }

  /**
   * Backs taskCalendarStore (id 8); it reads the same scheduleRepository as createScheduleStore,
   * so both view-model factories wrap one ScheduleRepository.
   */
  private ScheduleCalendarViewModelFactory createTaskCalendarStore() {
    return ProvideScheduleCalendarViewModelFactoryFactory.provideScheduleCalendarViewModelFactory(serviceModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appContextModule), scheduleRepository.get());
  }

  /**
   * Backs taskEditStore (id 11), which EditTaskFragment receives as its ReviewViewModelFactory.
   */
  private ReviewViewModelFactory createTaskEditStore() {
    return ProvideReviewViewModelFactoryFactory.provideReviewViewModelFactory(serviceModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appContextModule), taskRepository.get());
  }

  /**
   * Each id passed here must equal a case label in SwitchingProvider.get. DoubleCheck builds each
   * binding once, on its first get(), and returns the cached instance after that. Assignment order
   * does not matter because no get() runs here. Every field must still be set before the first
   * get(), or a create method would dereference a null provider. Example: dailyLimitStore.get()
   * runs case 2, which calls limitRepository.get() (case 3), which in turn calls screenTimeRealmStore
   * (case 4) and realmTaskStorage (case 5).
   */
  private void initialize(final ApplicationContextModule appContextModule,
      final ProvidersModule providersModule, final ServiceModule serviceModule,
      final AppsModule appsModule, final RepositoryModule repositoryModule) {

    this.blockerRepository = DoubleCheck.provider(new SwitchingProvider<BlockerRepository>(self, 1));
    this.blockerDetailsStore = DoubleCheck.provider(new SwitchingProvider<BlockerDetailsViewModelFactory>(self, 0));
    this.screenTimeRealmStore = DoubleCheck.provider(new SwitchingProvider<ScreenTimeRealmStore>(self, 4));
    this.realmTaskStorage = DoubleCheck.provider(new SwitchingProvider<RealmTaskStorage>(self, 5));
    this.limitRepository = DoubleCheck.provider(new SwitchingProvider<DailyLimitRepository>(self, 3));
    this.dailyLimitStore = DoubleCheck.provider(new SwitchingProvider<DailyLimitViewModelFactory>(self, 2));
    this.scheduleRepository = DoubleCheck.provider(new SwitchingProvider<ScheduleRepository>(self, 7));
    this.scheduleStore = DoubleCheck.provider(new SwitchingProvider<ScheduleViewModelFactory>(self, 6));
    this.taskCalendarStore = DoubleCheck.provider(new SwitchingProvider<ScheduleCalendarViewModelFactory>(self, 8));
    this.taskRepository = DoubleCheck.provider(new SwitchingProvider<TaskRepository>(self, 10));
    this.taskDashboardStore = DoubleCheck.provider(new SwitchingProvider<TaskOverviewViewModelFactory>(self, 9));
    this.taskEditStore = DoubleCheck.provider(new SwitchingProvider<ReviewViewModelFactory>(self, 11));
    this.taskListStore = DoubleCheck.provider(new SwitchingProvider<TaskListViewModelFactory>(self, 12));
    this.appsHandler = DoubleCheck.provider(new SwitchingProvider<AppsHandler>(self, 13));
  }

  /**
   * Backs dailyLimitStore (id 2); the application and service module are read on each call, but
   * DoubleCheck limits this to one call per component.
   */
  private DailyLimitViewModelFactory createDailyLimitStore() {
    return ProvideDailyLimitViewModelFactoryFactory.provideDailyLimitViewModelFactory(serviceModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(appContextModule), limitRepository.get());
  }

  /**
   * Backs limitRepository (id 3). The screen-time store comes first and the task storage second,
   * matching the parameter order of provideDailyLimitRepository.
   */
  private DailyLimitRepository createLimitRepository() {
    return ProvideDailyLimitRepositoryFactory.provideDailyLimitRepository(repositoryModule, screenTimeRealmStore.get(), realmTaskStorage.get());
  }

  /**
   * Called from ChildBaseApplication's supplier; a new Builder holds no modules until appContext
   * is called.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Has an empty body: ChildApplication receives no members from this component, so the call in
   * ChildBaseApplication.onCreate leaves the application unchanged.
   */
  @Override
  public void inject(ChildApplication childApplication) {
  }

  /**
   * Each call returns a fresh builder tied to this component; its build fails unless service() was
   * called first.
   */
  @Override
  public ServiceComponentBuilder serviceComponentBuilder() {
    return new ServiceCBuilder(self);
  }

  /**
   * Each call returns a new builder; every ActivityRetainedCImpl it builds has its own lifecycle
   * provider but shares this component's singletons.
   */
  @Override
  public ActivityRetainedComponentBuilder retainedComponentBuilder() {
    return new ActivityRetainedCBuilder(self);
  }

  /**
   * One class serves all fourteen singleton bindings: each instance stores an id, and get() routes
   * that id to the create method or module call for its binding. It keeps no cache of its own; the
   * DoubleCheck wrapper from initialize gives the build-once behaviour.
   */
  private static final class SwitchingProvider<T> implements Provider<T> {
    private final DaggerApplicationComponent componentHolder;

    /**
     * Valid ids are 0 through 13; any other value reaches the default branch and throws an
     * AssertionError carrying the id.
     */
    private final int switchId;

    SwitchingProvider(DaggerApplicationComponent componentHolder, int switchId) {
      this.componentHolder = componentHolder;
      this.switchId = switchId;
    }

    /**
     * The unchecked cast is correct only when the id matches the type parameter used in
     * initialize, for example id 3 with DailyLimitRepository; a mismatch is not caught here and
     * surfaces as a ClassCastException where the caller uses the result.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public T get() {
      // Cases 1, 4 and 5 call module methods directly because those bindings need no other
      // provider. Case 1 reads repositoryModule; cases 4 and 5 read providersModule.
      switch (switchId) {
        case 0:
        return (T) componentHolder.createBlockerDetailsStore();

        case 1:
        return (T) ProvideBlockerRepositoryFactory.provideBlockerRepository(componentHolder.repositoryModule);

        case 2:
        return (T) componentHolder.createDailyLimitStore();

        case 3:
        return (T) componentHolder.createLimitRepository();

        case 4:
        return (T) ProvideScreenTimeRealmStoreFactory.provideScreenTimeRealmStore(componentHolder.providersModule);

        case 5:
        return (T) ProvideRealmTaskStorageFactory.provideRealmTaskStorage(componentHolder.providersModule);

        case 6:
        return (T) componentHolder.createScheduleStore();

        case 7:
        return (T) componentHolder.createScheduleRepository();

        case 8:
        return (T) componentHolder.createTaskCalendarStore();

        case 9:
        return (T) componentHolder.createTaskDashboardStore();

        case 10:
        return (T) componentHolder.createTaskRepository();

        case 11:
        return (T) componentHolder.createTaskEditStore();

        case 12:
        return (T) componentHolder.createTaskListStore();

        case 13:
        return (T) componentHolder.createAppsHandler();

        // Reached only when an id outside 0 through 13 was passed to the constructor.
        default: throw new AssertionError(switchId);
      }
    }
  }

  /**
   * Builds one ServiceCImpl per request; build fails the builder requirement check unless
   * service() was called first.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final DaggerApplicationComponent applicationComponent;

    private Service service;

    private ServiceCBuilder(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // checkNotNull rejects a null service immediately, so build sees null only when service()
      // was never called.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public ServiceInjectorBase build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(applicationComponent, service);
    }
  }

  /**
   * Service-scoped injector that keeps only the parent component; the Service passed in is not
   * stored in any field.
   */
  private static final class ServiceCImpl extends ServiceInjectorBase {
    private final DaggerApplicationComponent applicationComponent;

    private ServiceCImpl(DaggerApplicationComponent applicationComponent, Service service) {
      this.applicationComponent = applicationComponent;
    }

    /**
     * Hands the AppsHandler singleton to the service through TrackingServiceInjector; the first
     * TrackingService injected triggers case 13, and every later one receives that same instance.
     */
    private TrackingService injectTrackingService2(TrackingService instance) {
      TrackingServiceInjector.injectAppsHandler(instance, applicationComponent.appsHandler.get());
      return instance;
    }

    @Override
    public void injectTrackingService(TrackingService trackingService) {
      injectTrackingService2(trackingService);
    }
  }

  /**
   * Needs no arguments, so build can run as soon as the builder exists.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final DaggerApplicationComponent applicationComponent;

    private ActivityRetainedCBuilder(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;
    }

    @Override
    public ActivityRetainedInjectorBase build() {
      return new ActivityRetainedCImpl(applicationComponent);
    }
  }

  /**
   * Component bound to Hilt's activity-retained scope; it is the parent that activity and
   * view-model components hold, and its only binding is the retained lifecycle.
   */
  private static final class ActivityRetainedCImpl extends ActivityRetainedInjectorBase {
    private final DaggerApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl self = this;

    private Provider<ActivityRetainedLifecycle> activityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(DaggerApplicationComponent applicationComponent) {
      this.applicationComponent = applicationComponent;

      initialize();
    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck gives each retained component a single lifecycle, so every activity built from
      // it and every caller of getActivityRetainedLifecycle sees the same object.
      this.activityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(applicationComponent, self, 0));
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call builds the lifecycle; later calls on this retained component return the
      // cached one.
      return activityRetainedLifecycleProvider.get();
    }

    /**
     * Passes this retained component down so that the activity, fragment and view-model components
     * built later can reach it.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(applicationComponent, self);
    }

    /**
     * Only id 0 is handled: get() asks the lifecycle module for a new ActivityRetainedLifecycle,
     * and DoubleCheck then keeps that first result.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final int switchId;

      SwitchingProvider(DaggerApplicationComponent applicationComponent,
          ActivityRetainedCImpl activityRetainedCImpl, int switchId) {
        this.switchId = switchId;
      }

      @Override
      @SuppressWarnings({"unchecked", "rawtypes"})
      public T get() {
        switch (switchId) {
          case 0:
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(switchId);
        }
      }
    }
  }

  /**
   * A new view-model component comes from each ViewModelCBuilder.build. Its seven providers are
   * plain SwitchingProviders without DoubleCheck, so each get() builds a new view model.
   * Repositories come from the application's singleton providers, while auth objects are rebuilt
   * on each call.
   */
  private static final class ViewModelCImpl extends ViewModelInjectorBase {
    private Provider<AuthViewModel> authViewModelProvider;

    private Provider<BlockerDetailsViewModel> blockerDetailsViewModelProvider;

    private Provider<DailyLimitViewModel> dailyLimitViewModelProvider;

    private Provider<PinAuthViewModel> pinAuthViewModelProvider;

    private Provider<ScheduleViewModel> scheduleViewModelProvider;

    private Provider<TaskOverviewViewModel> taskOverviewViewModelProvider;

    private Provider<WelcomeViewModel> welcomeViewModelProvider;

    private final ViewModelCImpl self = this;

    private final DaggerApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * A fresh AuthModule comes from ViewModelCBuilder.build, so no two view-model components share
     * one module instance.
     */
    private final AuthModule authModule;

    private ViewModelCImpl(DaggerApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, AuthModule authModuleParam,
        SavedStateHandle savedStateHandleParam) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.authModule = authModuleParam;
      initialize(authModuleParam, savedStateHandleParam);
    }

    /**
     * Called anew every time it is needed. AuthViewModel, PinAuthViewModel and WelcomeViewModel
     * each trigger their own provideAuthRepository call. context(), sharedPreferences() and
     * signInClient() likewise run once per use.
     */
    private AuthRepository authRepository() {
      return ProvideAuthRepositoryFactory.provideAuthRepository(authModule, context(), sharedPreferences(), ProvideFirebaseAuthFactory.provideFirebaseAuth(authModule), signInClient(), signInRequest(), signUpRequest());
    }

    /**
     * signInClient() runs twice for one AuthViewModel: once inside authRepository() and once as a
     * direct argument.
     */
    private AuthViewModel authViewModel() {
      return new AuthViewModel(context(), authRepository(), signInClient(), ProvideAppleOAuthBuilderFactory.provideAppleOAuthBuilder(authModule), googleSignInClient());
    }

    /**
     * Uses the shared BlockerRepository (id 1), the same instance that blockerDetailsStore wraps.
     */
    private BlockerDetailsViewModel blockerDetailsViewModel() {
      return new BlockerDetailsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.appContextModule), applicationComponent.blockerRepository.get());
    }

    /**
     * Derives a Context from the application through AuthModule. authRepository, authViewModel,
     * pinAuthViewModel and signInClient each call it anew, so one AuthViewModel triggers three
     * calls.
     */
    private Context context() {
      return ProvideContextFactory.provideContext(authModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.appContextModule));
    }

    private DailyLimitViewModel dailyLimitViewModel() {
      return new DailyLimitViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.appContextModule), applicationComponent.limitRepository.get());
    }

    /**
     * Builds GoogleSignInOptions first and passes it in, so each client gets its own freshly built
     * options.
     */
    private GoogleSignInClient googleSignInClient() {
      return ProvideGoogleSignInClientFactory.provideGoogleSignInClient(authModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.appContextModule), googleSignInOptions());
    }

    private GoogleSignInOptions googleSignInOptions() {
      return ProvideGoogleSignInOptionsFactory.provideGoogleSignInOptions(authModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.appContextModule));
    }

    /**
     * Each id here must match a case in the nested SwitchingProvider.get; for example, case 3
     * calls pinAuthViewModel(), so id 3 must stay with pinAuthViewModelProvider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AuthModule authModuleParam,
        final SavedStateHandle savedStateHandleParam) {
      this.authViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 0);
      this.blockerDetailsViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 1);
      this.dailyLimitViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 2);
      this.pinAuthViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 3);
      this.scheduleViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 4);
      this.taskOverviewViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 5);
      this.welcomeViewModelProvider = new SwitchingProvider<>(applicationComponent, activityRetainedCImpl, self, 6);
    }

    /**
     * signInRequest and signUpRequest have the same type, BeginSignInRequest, and differ only in
     * the module method that builds them; swapping the calls in authRepository would swap the two
     * arguments without a compile error.
     */
    private BeginSignInRequest signInRequest() {
      return ProvideSignInRequestFactory.provideSignInRequest(authModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.appContextModule));
    }

    private BeginSignInRequest signUpRequest() {
      return ProvideSignUpRequestFactory.provideSignUpRequest(authModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.appContextModule));
    }

    /**
     * Takes its own Context, SharedPreferences and AuthRepository, and the AuthRepository builds
     * another Context and SharedPreferences inside, so one PinAuthViewModel triggers two calls of
     * each.
     */
    private PinAuthViewModel pinAuthViewModel() {
      return new PinAuthViewModel(context(), sharedPreferences(), authRepository());
    }

    private ScheduleViewModel scheduleViewModel() {
      return new ScheduleViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.appContextModule), applicationComponent.scheduleRepository.get());
    }

    private SharedPreferences sharedPreferences() {
      return ProvidePreferencesFactory.providePreferences(authModule, ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.appContextModule));
    }

    /**
     * Builds a new Context on every call before handing it to AuthModule.
     */
    private SignInClient signInClient() {
      return ProvideSignInClientFactory.provideSignInClient(authModule, context());
    }

    private TaskOverviewViewModel taskOverviewViewModel() {
      return new TaskOverviewViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationComponent.appContextModule), applicationComponent.taskRepository.get());
    }

    /**
     * Depends only on AuthRepository, so one request builds a single AuthRepository, which itself
     * builds a context, preferences, a sign-in client with its own context, and both sign-in
     * requests.
     */
    private WelcomeViewModel welcomeViewModel() {
      return new WelcomeViewModel(authRepository());
    }

    /**
     * Keys are fully qualified class names, one per provider, and the capacity of 7 matches the
     * seven put calls; the raw casts let a Provider of a ViewModel subtype go into a map typed
     * Provider<ViewModel>.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(7).put("com.galbenia.child.login.AuthViewModel", ((Provider) authViewModelProvider)).put("com.galbenia.child.dashboard.blocker.BlockerDetailsViewModel", ((Provider) blockerDetailsViewModelProvider)).put("com.galbenia.child.dashboard.dailylimit.DailyLimitViewModel", ((Provider) dailyLimitViewModelProvider)).put("com.galbenia.child.login.pin.PinAuthViewModel", ((Provider) pinAuthViewModelProvider)).put("com.galbenia.child.dashboard.schedule.ScheduleViewModel", ((Provider) scheduleViewModelProvider)).put("com.galbenia.child.dashboard.tasks.TaskOverviewViewModel", ((Provider) taskOverviewViewModelProvider)).put("com.galbenia.child.welcome.WelcomeViewModel", ((Provider) welcomeViewModelProvider)).build();
    }

    /**
     * Uses the same dispatch pattern as the application-level SwitchingProvider, with ids 0
     * through 6; it keeps only the ViewModelCImpl, and every get() calls a method that constructs
     * a new object.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final ViewModelCImpl viewModelCImpl;

      private final int switchId;

      SwitchingProvider(DaggerApplicationComponent applicationComponent,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl,
          int switchId) {
        this.viewModelCImpl = viewModelCImpl;
        this.switchId = switchId;
      }

      @Override
      @SuppressWarnings({"unchecked", "rawtypes"})
      public T get() {
        switch (switchId) {
          case 0:
          return (T) viewModelCImpl.authViewModel();

          case 1:
          return (T) viewModelCImpl.blockerDetailsViewModel();

          case 2:
          return (T) viewModelCImpl.dailyLimitViewModel();

          case 3:
          return (T) viewModelCImpl.pinAuthViewModel();

          case 4:
          return (T) viewModelCImpl.scheduleViewModel();

          case 5:
          return (T) viewModelCImpl.taskOverviewViewModel();

          case 6:
          return (T) viewModelCImpl.welcomeViewModel();

          // Reached only when an id outside 0 through 6 was passed to the constructor.
          default: throw new AssertionError(switchId);
        }
      }
    }
  }

  /**
   * build fails unless activity() was called first. The ActivityCImpl it builds is tied to the
   * retained component that created this builder, so activities sharing a retained component also
   * share its lifecycle.
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final DaggerApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(DaggerApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityInjectorBase build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(applicationComponent, activityRetainedCImpl, activity);
    }
  }

  /**
   * Activity-scoped injector. Its five activity inject methods are empty, so those activities
   * receive no members here; its other methods supply view-model factories and fragment builders.
   */
  private static final class ActivityCImpl extends ActivityInjectorBase {
    private final DaggerApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl self = this;

    private ActivityCImpl(DaggerApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activity) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Pairs the key set with a new ViewModelCBuilder, so each view-model component built through
      // it gets a new AuthModule and its own providers.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(applicationComponent, activityRetainedCImpl));
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Each fragment builder keeps this activity component so that FragmentCImpl can delegate
      // view-model factory lookups back to it.
      return new FragmentCBuilder(applicationComponent, activityRetainedCImpl, self);
    }

    @Override
    public void injectTaskActivity(TaskActivity taskActivity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder on each call, built the same way as the one inside
      // getHiltInternalFactoryFactory.
      return new ViewModelCBuilder(applicationComponent, activityRetainedCImpl);
    }

    @Override
    public void injectAppBlockerActivity(AppBlockerActivity appBlockerActivity) {
    }

    @Override
    public void injectPinAccessActivity(PinAccessActivity pinAccessActivity) {
    }

    /**
     * Rebuilds the set on every call; the capacity of 7 matches the seven add calls, one for each
     * view model that ViewModelCImpl can create.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return SetBuilder.<String>newSetBuilder(7).add(AuthViewModelKeyProvider.provide()).add(BlockerDetailsViewModelKeyProvider.provide()).add(DailyLimitViewModelKeyProvider.provide()).add(PinAuthViewModelKeyProvider.provide()).add(ScheduleViewModelKeyProvider.provide()).add(TaskOverviewViewModelKeyProvider.provide()).add(WelcomeViewModelKeyProvider.provide()).build();
    }

    @Override
    public void injectSetupChildActivity(SetupChildActivity setupChildActivity) {
    }
  }

  /**
   * build requires savedStateHandle(); viewModelLifecycle() returns this without storing the
   * lifecycle, so calling it changes nothing.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final DaggerApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(DaggerApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // checkNotNull makes a null handle fail here instead of at build.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(dagger.hilt.android.ViewModelLifecycle lifecycle) {
      return this;
    }

    @Override
    public ViewModelInjectorBase build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      // A new AuthModule on each build means auth bindings are never shared between view-model
      // components.
      return new ViewModelCImpl(applicationComponent, activityRetainedCImpl, new AuthModule(), savedStateHandle);
    }
  }

  /**
   * build fails unless fragment() was called first; it carries the activity component forward to
   * the fragment component.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final DaggerApplicationComponent applicationComponent;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(DaggerApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.applicationComponent = applicationComponent;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentInjectorBase build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(applicationComponent, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Fragment-scoped injector; the fragment argument is not stored. Seven of the nine inject
   * methods hand the fragment a singleton view-model factory from the application component, so
   * every fragment of one kind shares one factory instance.
   */
  private static final class FragmentCImpl extends FragmentInjectorBase {
    private final DaggerApplicationComponent applicationComponent;

    private final ActivityCImpl activityCImpl;

    private FragmentCImpl(DaggerApplicationComponent applicationComponent,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.applicationComponent = applicationComponent;
      this.activityCImpl = activityCImpl;


    }

    /**
     * The first TaskListFragment injected triggers case 12 and, through it, case 10; later
     * fragments reuse both instances.
     */
    private TaskListFragment injectTaskList2(TaskListFragment instance) {
      TaskListFragmentInjector.injectTaskListViewModelFactory(instance, applicationComponent.taskListStore.get());
      return instance;
    }

    @Override
    public void injectTaskListFragment(TaskListFragment taskListFragment) {
      injectTaskList2(taskListFragment);
    }

    @Override
    public void injectTaskDashboardFragment(TaskDashboardFragment taskDashboardFragment) {
      injectTaskDashboard2(taskDashboardFragment);
    }

    /**
     * Has an empty body: LoginFragment receives nothing from this component.
     */
    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
    }

    @Override
    public void injectScheduleFragment(ScheduleFragment scheduleFragment) {
      injectSchedule2(scheduleFragment);
    }

    /**
     * Delegates to the activity component, so a fragment's view models are built from the same key
     * set and builder setup as its activity's.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public void inject(ChildOverviewFragment childOverviewFragment) {
    }

    @Override
    public void injectEditTaskFragment(EditTaskFragment editTaskFragment) {
      injectEditTask2(editTaskFragment);
    }

    @Override
    public void injectDailyLimitFragment(DailyLimitFragment dailyLimitFragment) {
      injectDailyLimit2(dailyLimitFragment);
    }

    @Override
    public void injectScheduleCalendarFragment(ScheduleCalendarFragment scheduleCalendarFragment) {
      injectScheduleCalendar2(scheduleCalendarFragment);
    }

    @Override
    public void injectBlockerDetailsFragment(BlockerDetailsFragment blockerDetailsFragment) {
      injectBlockerDetails2(blockerDetailsFragment);
    }

    /**
     * The first call builds taskDashboardStore (id 9) and, through it, the TaskRepository (id 10)
     * if no other store has built it yet.
     */
    private TaskDashboardFragment injectTaskDashboard2(TaskDashboardFragment instance) {
      TaskDashboardFragmentInjector.injectTaskOverviewViewModelFactory(instance, applicationComponent.taskDashboardStore.get());
      return instance;
    }

    private DailyLimitFragment injectDailyLimit2(DailyLimitFragment instance) {
      // Because DailyLimitViewModel also reads limitRepository, the factory given to this fragment
      // and any DailyLimitViewModel from ViewModelCImpl work against one DailyLimitRepository.
      DailyLimitFragmentInjector.injectDailyLimitViewModelFactory(instance, applicationComponent.dailyLimitStore.get());
      return instance;
    }

    private ScheduleFragment injectSchedule2(ScheduleFragment instance) {
      // Hands over scheduleStore (id 6), which on first use also builds ScheduleRepository (id 7)
      // and ScreenTimeRealmStore (id 4).
      ScheduleFragmentInjector.injectScheduleViewModelFactory(instance, applicationComponent.scheduleStore.get());
      return instance;
    }

    private BlockerDetailsFragment injectBlockerDetails2(BlockerDetailsFragment instance) {
      BlockerDetailsFragmentInjector.injectBlockerDetailsViewModelFactory(instance, applicationComponent.blockerDetailsStore.get());
      return instance;
    }

    private ScheduleCalendarFragment injectScheduleCalendar2(ScheduleCalendarFragment instance) {
      // Injects the ScheduleCalendarViewModelFactory from taskCalendarStore through the injector
      // method named injectScheduleCalendarViewModelFactory.
      ScheduleCalendarFragmentInjector.injectScheduleCalendarViewModelFactory(instance, applicationComponent.taskCalendarStore.get());
      return instance;
    }

    /**
     * Sets the ReviewViewModelFactory from taskEditStore (id 11) through the injector method named
     * injectReviewViewModelFactory.
     */
    private EditTaskFragment injectEditTask2(EditTaskFragment instance) {
      EditTaskFragmentInjector.injectReviewViewModelFactory(instance, applicationComponent.taskEditStore.get());
      return instance;
    }
  }

  /**
   * Only the application context module can be set from outside; the other four modules have no
   * setters and are always filled with defaults in build.
   */
  public static final class Builder {
    private ProvidersModule providersModule;

    private ApplicationContextModule appContextModule;

    private RepositoryModule repositoryModule;

    private ServiceModule serviceModule;

    private AppsModule appsModule;

    private Builder() {
    }

    public Builder appContext(ApplicationContextModule appContextModule) {
      this.appContextModule = Preconditions.checkNotNull(appContextModule);
      return this;
    }

    /**
     * Throws through checkBuilderRequirement when appContext() was never called. Since the other
     * module fields start null and have no setters, each null check creates a new default module.
     */
    public ApplicationInjectorBase build() {
      Preconditions.checkBuilderRequirement(appContextModule, ApplicationContextModule.class);
      if (providersModule == null) {
        this.providersModule = new ProvidersModule();
      }
      if (serviceModule == null) {
        this.serviceModule = new ServiceModule();
      }
      if (appsModule == null) {
        this.appsModule = new AppsModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      return new DaggerApplicationComponent(appContextModule, providersModule, serviceModule, appsModule, repositoryModule);
    }
  }
}
