/*
 * Runs Connection requests off the UI thread with AsyncTask and reports each outcome to an
 * AsyncConnectionListener. Each request method builds an anonymous ConnectionTask or
 * GetParametersTask, passes its numeric arguments as strings or boxed longs, and executes it.
 * doInBackground calls the wrapped Connection and stores any exception in the task's list instead
 * of throwing it. onPostExecute then calls RequestFailure with the first stored exception, or
 * RequestSuccessful with the result string, and then cancels the task. setupParameters does not
 * use a task and runs on the caller's thread.
 */
package com.draravel.connection;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class AsyncConnection
{
	/**
	 * Shared by every task this object starts, so its methods are called from background threads.
	 */
	Connection _connection;
	
	public AsyncConnection(Connection connection)
	{
		_connection = connection;
	}
	
	/**
	 * The address reaches the background thread as a decimal string and is parsed back there. The
	 * success callback receives a null result because clearing returns nothing.
	 */
	public void clearFaults(long deviceAddress, AsyncConnectionListener listener)
	{
		ConnectionTask task = new ConnectionTask(listener)
		{
			@Override
			public String doInBackground(String... params)
			{
				try
				{
					_connection.clearFaults(Long.parseLong(params[0]));
				}
				catch (Exception e)
				{
					_exceptionList.add(e);
				}
				return null;
			}
			
			@Override
			public void onPostExecute(String result)
			{
				// Only the first stored exception is reported; each task here records at most one.
				Exception exception = _exceptionList.isEmpty() ? null : _exceptionList.remove(0);
				if (exception != null)
				{
					_listener.RequestFailure(AsyncRequestType.GET_PARAMETER, exception);
				}
				else
				{
					_listener.RequestSuccessful(AsyncRequestType.GET_PARAMETER, result);
				}
				
				cancel(true);
			}
		};
		
		task.execute(Long.toString(deviceAddress));
	}
	
	/**
	 * The empty-string argument passed to execute is ignored by doInBackground.
	 */
	public void getDevices(AsyncConnectionListener listener)
	{
		ConnectionTask task = new ConnectionTask(listener)
		{
			@Override
			public String doInBackground(String... params)
			{
				String result = null;
				
				try
				{
					result = _connection.getDevices();
				}
				catch (Exception e)
				{
					_exceptionList.add(e);
				}
				
				return result;
			}
			
			@Override
			public void onPostExecute(String result)
			{
				Exception exception = _exceptionList.isEmpty() ? null : _exceptionList.remove(0);
				if (exception != null)
				{
					_listener.RequestFailure(AsyncRequestType.GET_DEVICES, exception);
				}
				else
				{
					_listener.RequestSuccessful(AsyncRequestType.GET_DEVICES, result);
				}
				
				cancel(true);
			}
		};
		
		task.execute("");
	}

	/**
	 * The result is whatever string Connection.getFaults returns. When that call throws, the
	 * failure callback runs instead and no result is sent.
	 */
	public void getFaults(long deviceAddress, AsyncConnectionListener listener)
	{
		ConnectionTask task = new ConnectionTask(listener)
		{
			@Override
			public String doInBackground(String... params)
			{
				String result = null;
				
				try
				{
					result = _connection.getFaults(Long.parseLong(params[0]));
				}
				catch (Exception e)
				{
					_exceptionList.add(e);
				}
				
				return result;
			}
			
			@Override
			public void onPostExecute(String result)
			{
				Exception exception = _exceptionList.isEmpty() ? null : _exceptionList.remove(0);
				if (exception != null)
				{
					_listener.RequestFailure(AsyncRequestType.GET_FAULTS, exception);
				}
				else
				{
					_listener.RequestSuccessful(AsyncRequestType.GET_FAULTS, result);
				}
				
				cancel(true);
			}
		};
		
		task.execute(Long.toString(deviceAddress));
	}

	/**
	 * Both ids are sent as strings, address first and then parameter id, to match params[0] and
	 * params[1] in doInBackground.
	 */
	public void getParameter(long deviceAddress, long parameterId, AsyncConnectionListener listener)
	{
		ConnectionTask task = new ConnectionTask(listener)
		{
			@Override
			public String doInBackground(String... params)
			{
				String result = null;
				try
				{
					result = _connection.getParameter(Long.parseLong(params[0]), Long.parseLong(params[1]));
				}
				catch (Exception e)
				{
					_exceptionList.add(e);
				}
				
				return result;
			}

			@Override
			public void onPostExecute(String result)
			{
				Exception exception = _exceptionList.isEmpty() ? null : _exceptionList.remove(0);
				if (exception != null)
				{
					_listener.RequestFailure(AsyncRequestType.GET_PARAMETER, exception);
				}
				else
				{
					_listener.RequestSuccessful(AsyncRequestType.GET_PARAMETER, result);
				}
				
				cancel(true);
			}
		};
		
		task.execute(Long.toString(deviceAddress), Long.toString(parameterId));
	}
	
	/**
	 * Runs on the caller's thread while holding this object's monitor; the background tasks do not
	 * take that lock.
	 */
	public String setupParameters() {
		
		synchronized(this)
		{
			return _connection.setupParameters();
		}
	}
	
    /**
     * Reads several parameters in one background task and reports them as a single JSON array
     * string. Example: address 0 with ids {190, 110} is executed as [0, 190, 110]. If 190 reads
     * and 110 fails, the result is a one-element array holding 190's object, and an empty id array
     * yields "[]".
     */
    public void getParameters(long deviceAddress, long[] parameterIds, AsyncConnectionListener listener)
    {
        GetParametersTask task = new GetParametersTask(listener)
		{	
			@Override
			public String doInBackground(Long... params)
			{
				String result = null;			

				try
				{
					long deviceAddress = params[0];
					JSONArray resultsArray = new JSONArray();
					
		            // Starts at 1 because index 0 carries the device address.
		            for (int p = 1; p < params.length; p++)
		            {
		            	// A parameter that cannot be read is skipped
		            	try
		            	{
		            		String parameterString = _connection.getParameter(deviceAddress, params[p]);
		            		JSONObject resultObject = new JSONObject(parameterString);
		            		
		            		resultsArray.put(resultObject);
		            	}
		            	catch (Exception e)
		            	{
		            	}
		            }
		          
		            result = resultsArray.toString();
				}
				catch (Exception e)
				{
					_exceptionList.add(e);
				}
				
				return result;
			}

			@Override
			public void onPostExecute(String result)
			{
				Exception exception = _exceptionList.isEmpty() ? null : _exceptionList.remove(0);
				if (exception != null)
				{
					_listener.RequestFailure(AsyncRequestType.GET_PARAMETER, exception);
				}
				else
				{
					_listener.RequestSuccessful(AsyncRequestType.GET_PARAMETER, result);
				}
				
				cancel(true);
			}
		};
		
		// The address goes first so that doInBackground can separate it from the ids.
		Vector<Long> params = new Vector<Long>();
		params.add(deviceAddress);
		
		for (int i = 0; i < parameterIds.length; i++)
		{
			params.add(parameterIds[i]);
		}	
		
		task.execute(params.toArray(new Long[0]));
    }	
	
	/**
	 * Base for requests with string arguments. It holds the listener and a per-task exception list
	 * that doInBackground fills and onPostExecute reads. The default doInBackground does nothing;
	 * each anonymous subclass overrides it.
	 */
	class ConnectionTask extends AsyncTask<String, String, String>
	{
	    protected ArrayList<Exception> _exceptionList;
	    protected AsyncConnectionListener _listener;

	    ConnectionTask(AsyncConnectionListener listener) 
	    {
	    	_listener = listener;
	    	_exceptionList = new ArrayList<Exception>();
	    }
	    
		@Override
		protected String doInBackground(String... params)
		{
			return null;
		}
	}
	
	/**
	 * Like ConnectionTask, but it takes boxed longs so getParameters can pass an address followed
	 * by any number of ids.
	 */
	class GetParametersTask extends AsyncTask<Long, Long, String>
	{
	    protected ArrayList<Exception> _exceptionList;
	    protected AsyncConnectionListener _listener;

	    GetParametersTask(AsyncConnectionListener listener) 
	    {
	    	_listener = listener;
	    	_exceptionList = new ArrayList<Exception>();
	    }
	    
		@Override
		protected String doInBackground(Long... params)
		{
			return null;
		}
	}

}
