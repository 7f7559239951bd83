/*
 * Forwards resolve, isReady and isAllowed to the resolver held in an AtomicReference that starts
 * empty. Until it is set, both checks return false.
 */
package app.di;

import app.issue.IssueHelper;
import app.ui.ActionDispatcher;
import services.ServiceSource;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Delegates to the resolver held in {@link #delegate} and falls back
 * to {@link #EMPTY} while none is set.
 */
public final class ServiceLocator implements ServiceResolver {

	public final ServiceSource source;
	public final AtomicReference delegate;
	
	
	public static final IssueHelper EMPTY = new IssueHelper(null);
	
	
	public ServiceLocator(ServiceSource source) {
		delegate = new AtomicReference(null);
		this.source = source;
		
		// The delegate stays null until it is set, even after this action is handed to
		// source.runAfter.
		this.source.runAfter(new ActionDispatcher(24, this));
	}
	
	
	@Override
	public IssueHelper resolve(String name) {
		// Each call reads the reference once, so a single call works with one delegate even if the
		// reference changes concurrently.
		ServiceResolver value = (ServiceResolver) delegate.get();
		
		return(null == value ? EMPTY : ((ServiceLocator) value).resolve(name));
	}
	
	
	@Override
	public boolean isReady() {
		ServiceResolver value = (ServiceResolver) delegate.get();
		
		return(null != value && ((ServiceLocator) value).isReady());
	}
	
	
	@Override
	public boolean isAllowed(String name) {
		ServiceResolver value = (ServiceResolver) delegate.get();
		return(null != value && ((ServiceLocator) value).isAllowed(name));
	}
	
}
