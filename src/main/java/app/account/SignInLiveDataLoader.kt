package app.account

import androidx.lifecycle.b0_2
import app.model.Result
import com.dalnolia.android.network.response.SignInResponse
import com.dalnolia.android.network.util.resourceWrapper
import java.util.Hashtable

suspend fun BackupViewModel.signInLiveDataLoader(liveData: b0_2<Result<SignInResponse>>, params: Hashtable<String, String>) {
    // The resourceWrapper result goes to liveData without being inspected.
    liveData.j(resourceWrapper{
        tryIoSignIn(params)
    })
}
